/*
 * Supplies the composable pieces of the beta test consent dialog: an info overlay top bar and a
 * pair of full-width buttons. Callers fetch the lambdas through the getters on BetaTestDialogs and
 * pass them to the dialog service. The buttons lambda receives the dialog's result subject, and
 * each button pushes one DialogResult into it when clicked.
 */
package app.betatest.ui

import app.dialog.AbortMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogResult
import app.dialog.DialogProps as OverlayContent
import io.reactivex.rxjava3.subjects.Subject as MessageChannel
import app.overlay.InfoOverlayDialog
import app.overlay.Screen
import app.overlay.OverlayDialogCenteredGenericModel
import app.resources.R
import app.ui.button.TaggedButton as PromotionButton
import app.ui.button.StyleCatalog
import app.ui.button.FillWidthStyle
import androidx.compose.foundation.layout.ColumnScope as DialogContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object BetaTestDialogs {

	fun getTopBarContent(): @Composable (OverlayContent<OverlayDialogCenteredGenericModel>) -> Unit =
		topBarContent

	/**
	 * Held in private vars and read only through the getters; each lambda is created once, when
	 * the object is first accessed.
	 */
	private var topBarContent: @Composable (OverlayContent<OverlayDialogCenteredGenericModel>) -> Unit =
		{ ToolbarContent.renderTopBar(it) }

	fun getButtonsContent(): @Composable DialogContentScope.(MessageChannel<DialogResult>) -> Unit =
		buttonsContent

	private var buttonsContent: @Composable DialogContentScope.(MessageChannel<DialogResult>) -> Unit =
		{ message -> MessageButtonsContent.renderButtons(message) }

}

private object ToolbarContent {

	@Composable
	fun renderTopBar(
		it: OverlayContent<OverlayDialogCenteredGenericModel>
	): Unit =
		InfoOverlayDialog(
			Screen.DEFAULT,
			props = it
		)

}

private object MessageButtonsContent {

	@Composable
	fun renderButtons(
		message: MessageChannel<DialogResult>
	): Unit {
		// The tag "confirm" is the same value ConfirmTagProvider returns, so the enable checkbox's
		// right-hand navigation lands on this button; changing one without the other breaks that
		// focus link.
		StyleCatalog.PromotionButton(
			tag = "confirm",
			text = stringResource(R.string.button_confirm),
			style = FillWidthStyle,
			onClick = ConfirmButtonAction(
				message = message
			)
		)
		StyleCatalog.PromotionButton(
			tag = "abort",
			text = stringResource(R.string.button_abort),
			style = FillWidthStyle,
			onClick = AbortButtonAction(
				message = message
			)
		)
	}

	/**
	 * Emits ConfirmMessage into the shared subject on each click and never completes it, so the
	 * subscriber decides when to stop listening.
	 */
	class ConfirmButtonAction(
		private val message: MessageChannel<DialogResult>
	) : () -> Unit {

		override fun invoke() {
			message.onNext(
				ConfirmMessage("confirm")
			)
		}

	}

	/**
	 * Emits AbortMessage; the downstream DialogResultFilter passes only ConfirmMessage and
	 * DismissMessage results.
	 */
	class AbortButtonAction(
		private val message: MessageChannel<DialogResult>
	) : () -> Unit {

		override fun invoke() {
			message.onNext(
				AbortMessage("abort")
			)
		}

	}

}
