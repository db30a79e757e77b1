package app.systemmonitoring

import android.app.Application
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.configuration.model.dcm.DcmCountlySettings
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

fun Countly.trackMonitoringEvent(monitoringEvent: SystemMonitoring.MonitoringEvent) {
	when (monitoringEvent) {
		is SystemMonitoring.ErrorEvent -> crashes().recordHandledException(monitoringEvent.error)
		is SystemMonitoring.NavigationEvent -> views().recordView(monitoringEvent.screenName)
	}
}

/**
 * The configuration is built and passed to init only while isInitialized() returns false; otherwise the call does
 * nothing.
 */
fun Countly.initCountly(application: Application, countlySettings: DcmCountlySettings, deviceId: String) {
	if (!isInitialized()) {
		val countlyConfig = CountlyConfig(application, countlySettings.appKey, countlySettings.serverUrl)
		countlyConfig.enableCrashReporting()
		countlyConfig.setDeviceId(deviceId)
		countlyConfig.setLoggingEnabled(false)
		init(countlyConfig)
	}
}

/**
 * halt is called only while isInitialized() returns true.
 */
fun Countly.stopCountly() {
	if (isInitialized()) {
		halt()
	}
}
