package app.betatest.ui

import app.monitoring.context.SystemMonitoringParameter
import app.userdata.UserDataRepository
import app.recordings.CacheRepository
import app.hardware.AndroidDeviceIDs
import app.util.OptionalValue
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables

/**
 * The incoming Boolean is not used. Each true value restarts a combination of user state and this
 * device's stored enable flag, which emits whenever either side changes.
 */
internal class StateToParamsMapper(
	private val test: SystemMonitoringParameter
) : Function<Boolean, ObservableSource<Pair<UserDataRepository.State, OptionalValue<Boolean>>>> {

	override fun apply(state: Boolean): ObservableSource<Pair<UserDataRepository.State, OptionalValue<Boolean>>> =
		state.mapToParams(test)

	private fun Boolean.mapToParams(
		test: SystemMonitoringParameter
	): ObservableSource<Pair<UserDataRepository.State, OptionalValue<Boolean>>> =
		Observables.combineLatest(
			UserDataRepository.observeState(test),
			CacheRepository.observeDeviceEnabled(
				deviceId = AndroidDeviceIDs.device.deviceId,
				softwareTestManager = test
			)
		)

}
