/*
 * Turns each true login emission into a stream that pairs the user's data with the cached
 * device-enabled flag for this device id. The Boolean input itself is not read. combineLatest
 * emits once both sources have emitted, then again whenever either changes. The dataContent
 * pipeline feeds these pairs into ItemListMapper.
 */
package app.betatest.ui

import app.monitoring.context.SystemMonitoringParameter
import app.userdata.UserDataRepository
import app.recordings.CacheRepository
import app.hardware.AndroidDeviceIDs
import app.tuple.Tuple1 as OptionalValue
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables

internal class ChangedStateToParamsMapper(
	private val test: SystemMonitoringParameter
) : Function<Boolean, ObservableSource<Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>>> {

	override fun apply(state: Boolean): ObservableSource<Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>> =
		state.mapToParams(test)

	private fun Boolean.mapToParams(
		test: SystemMonitoringParameter
	): ObservableSource<Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>> =
		Observables.combineLatest(
			UserDataRepository.getUserData(test),
			CacheRepository.observeDeviceEnabled(
				deviceId = AndroidDeviceIDs.getInstance().deviceId,
				softwareTestManager = test
			)
		)

}
