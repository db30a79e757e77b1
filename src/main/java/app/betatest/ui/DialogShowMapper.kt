/*
 * Decides whether to show the beta test consent dialog and, if it is shown, waits for the answer
 * and saves it. The dialog appears only for beta testers whose cached device-enabled flag is still
 * null. Every other case emits a single Unit at once. The dialog is built from BetaTestDialogs'
 * top bar and buttons plus the enable checkbox content, all sharing the same enabled state.
 */
package app.betatest.ui

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.dialog.createDialogService
import app.navigation.layer.FocusRegistry
import app.overlay.OverlayDialogCenteredGenericModel
import app.resources.R
import app.text.getString as localizedString
import app.userdata.UserDataRepository
import app.userdata.isBetaTester
import app.tuple.Tuple1 as OptionalValue
import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.services.dialog.DialogLayer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

internal class DialogShowMapper(
	private val focusRegistry: FocusRegistry,
	private val context: Context,
	private val enabled: MutableState<Boolean>,
	private val test: SystemMonitoringParameter
) : Function<Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>, ObservableSource<Unit>> {

	override fun apply(params: Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>): ObservableSource<Unit> =
		params.showDialogFor(focusRegistry, context, enabled, test)

	private fun Pair<UserDataRepository.UserData, OptionalValue<Boolean?>>.showDialogFor(
		focusRegistry: FocusRegistry,
		context: Context,
		enabled: MutableState<Boolean>,
		test: SystemMonitoringParameter
	): ObservableSource<Unit> {
		val (state, enableParam) = this
		// A stored flag of either true or false skips the dialog; only a missing value counts as
		// unanswered.
		return if (state.isBetaTester() && enableParam.value1 == null) {
			// The dialog lives on DialogLayer.Layer1 of the root focus registry; show returns the
			// stream of DialogResults pushed by the buttons.
			focusRegistry.createDialogService(DialogLayer.Layer1)
				.show(
					BetaTestDialogs.getTopBarContent(),
					OverlayDialogCenteredGenericModel(
						localizedString(context, R.string.beta_test_dialog_title),
						BetaTestDialogs.getButtonsContent(),
						content = { EnableToggleContent(enabled = enabled) }
					)
				)
				.filter(DialogResultFilter)
				.take(1)
				.switchMap(DialogResultMapper(enabled = enabled, test = test))
		} else {
			Observable.just(Unit)
		}
	}

}
