package app.visibility.listeners

import app.visibility.VisibilityListener
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendApplicationLifecycle
import de.meldalio.util.log.Logger

/** The app's session: reports the app coming to the screen (launch) and leaving it (stop). */
class SessionVisibilityListener private constructor() : VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) {
        SystemMonitoringEvents.sendApplicationLifecycle(
            if (visible) SystemMonitoring.ApplicationLifecycleEventType.Launch else SystemMonitoring.ApplicationLifecycleEventType.Stop,
            SystemMonitoring.currentTime(),
        )
    }

    companion object {
        fun create(): VisibilityListener = SessionVisibilityListener()
    }
}

/**
 * The player, the network connection and the device each note the change; what they do on it lives
 * with their own modules.
 */
class PlaybackVisibilityListener private constructor() : VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) = Logger.info("PlaybackVisibility", "visible: $visible")

    companion object {
        fun create(): VisibilityListener = PlaybackVisibilityListener()
    }
}

class ConnectivityVisibilityListener private constructor() : VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) = Logger.info("ConnectivityVisibility", "visible: $visible")

    companion object {
        fun create(): VisibilityListener = ConnectivityVisibilityListener()
    }
}

class DeviceVisibilityListener private constructor() : VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) = Logger.info("DeviceVisibility", "visible: $visible")

    companion object {
        fun create(): VisibilityListener = DeviceVisibilityListener()
    }
}
