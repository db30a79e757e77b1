package app.systemmonitoring

import android.app.Application
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.configuration.model.dcm.DcmStatus
import ly.count.android.sdk.Countly
import ly.count.android.sdk.i_2

fun Countly.trackMonitoringEvent(monitoringEvent: SystemMonitoring.MonitoringEvent) {
	when (monitoringEvent) {
		is SystemMonitoring.ErrorEvent -> a().b(monitoringEvent.error)
		is SystemMonitoring.NavigationEvent -> a().a(monitoringEvent.displayText)
	}
}

/**
 * The configuration is built and passed to c only while d() returns false; otherwise the call does
 * nothing.
 */
fun Countly.initCountly(application: Application, countlySettings: DcmStatus, deviceId: String) {
	if (!d()) {
		val countlyConfig = i_2(application, countlySettings.appKey, countlySettings.serverUrl)
		countlyConfig.a()
		countlyConfig.e(deviceId)
		countlyConfig.f(false)
		c(countlyConfig)
	}
}

/**
 * b is called only while d() returns true.
 */
fun Countly.stopCountly() {
	if (d()) {
		b()
	}
}
