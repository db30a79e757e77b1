/*
 * Consumer run by PackageStateObserver's main-thread stream through doOnNext for every published
 * state.
 */
package app.systemmonitoring

import app.packagestate.PackageState
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendThirdPartyAppEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * Sends a [SystemMonitoring.ThirdPartyAppEventSubType.TriggerThirdPartyAppInstallation]
 * event for each received package state.
 */
internal object TriggerInstallConsumer : Consumer<PackageState> {
	
	override fun accept(packageState: PackageState) {
		// Only the package name is taken from the state, and nothing else of it reaches the event.
		SystemMonitoringEvents.sendThirdPartyAppEvent(
			SystemMonitoring.ThirdPartyAppEventSubType.TriggerThirdPartyAppInstallation,
			null,
			packageState.packageName
		)
	}
	
}
