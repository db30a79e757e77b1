/*
 * Saves the user's consent choice for this device once the dialog returns a result. The device is
 * stored as a software tester only when the checkbox state is true at that moment and the result
 * is a ConfirmMessage. For example, a checked box plus a dismiss stores false, and so does an
 * unchecked box plus a confirm.
 */
package app.betatest.ui

import app.dialog.DialogResult
import app.dialog.ConfirmMessage
import app.monitoring.context.SystemMonitoringParameter
import app.hardware.AndroidDeviceIDs
import app.recordings.CacheRepository
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import androidx.compose.runtime.MutableState

internal class DialogResultMapper(
	private val enabled: MutableState<Boolean>,
	private val test: SystemMonitoringParameter
) : Function<DialogResult, ObservableSource<Unit>> {

	/**
	 * enabled.value is read when the result arrives, not when the mapper is built, so later
	 * checkbox changes count.
	 */
	override fun apply(it: DialogResult): ObservableSource<Unit> =
		it.toDialogDisplay(enabled = enabled.value, test)

	private fun DialogResult.toDialogDisplay(
		enabled: Boolean,
		softwareTestManager: SystemMonitoringParameter
	): ObservableSource<Unit> =
		CacheRepository.saveTestDevice(
			deviceId = AndroidDeviceIDs.getInstance().deviceId,
			chipId = AndroidDeviceIDs.getInstance().chipID,
			isSoftwareTester = enabled && this is ConfirmMessage,
			isEnableSend = false,
			logEnd = "disabled",
			softwareTestManager = softwareTestManager
		)

}
