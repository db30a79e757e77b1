package app.betatest.ui

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.dialog.createDialogService
import app.navigation.layer.FocusRegistry
import app.overlay.OverlayDialogCenteredGenericModel
import app.resources.R
import app.text.localizedString
import app.userdata.UserDataRepository
import app.userdata.isBetaTester
import app.util.OptionalValue
import androidx.compose.runtime.MutableState
import de.meldalio.android.compose.services.dialog.DialogLayer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * Decides per login whether to ask for beta test consent. It emits Unit once the question is
 * answered or was not needed.
 */
internal class DialogShowMapper(
	private val focusRegistry: FocusRegistry,
	private val context: Context,
	private val enabled: MutableState<Boolean>,
	private val test: SystemMonitoringParameter
) : Function<Pair<UserDataRepository.State, OptionalValue<Boolean>>, ObservableSource<Unit>> {

	override fun apply(params: Pair<UserDataRepository.State, OptionalValue<Boolean>>): ObservableSource<Unit> =
		params.showDialogFor(focusRegistry, context, enabled, test)

	private fun Pair<UserDataRepository.State, OptionalValue<Boolean>>.showDialogFor(
		focusRegistry: FocusRegistry,
		context: Context,
		enabled: MutableState<Boolean>,
		test: SystemMonitoringParameter
	): ObservableSource<Unit> {
		val (state, enableParam) = this
		// Asks only beta testers whose device has no stored enable flag yet. A null value means no
		// choice was saved.
		return if (isBetaTester(state) && enableParam.value == null) {
			// Only the first confirm or dismiss result is saved. Other dialog results are dropped
			// by DialogResultFilter.
			createDialogService(focusRegistry, DialogLayer.Layer1)
				.showDialog(
					BetaTestDialogs.getTopBarContent(),
					OverlayDialogCenteredGenericModel(
						localizedString(context, R.string.beta_test_dialog_title),
						BetaTestDialogs.getButtonsContent(),
						mainContent = { EnableToggleContent(enabled = enabled) }
					)
				)
				.filter(DialogResultFilter)
				.take(1)
				.switchMap(DialogResultMapper(enabled = enabled, test = test))
		} else {
			// No dialog is needed, so emit once and let the outer take(1) complete.
			Observable.just(Unit)
		}
	}

}
