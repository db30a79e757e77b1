package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Function

/**
 * Downstream receives copy(forwardToYoubora = true) in place of each incoming device info event.
 */
internal object DeviceInfoResetMapper : Function<SystemMonitoring.DeviceInfoEvent, SystemMonitoring.DeviceInfoEvent> {

    override fun apply(deviceInfoEvent: SystemMonitoring.DeviceInfoEvent) = resetDeviceInfo(deviceInfoEvent)

    private fun resetDeviceInfo(deviceInfoEvent: SystemMonitoring.DeviceInfoEvent) =
        deviceInfoEvent.copy(forwardToYoubora = true)
}
