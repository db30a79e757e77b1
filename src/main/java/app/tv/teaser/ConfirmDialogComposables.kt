/*
 * Holds two composable lambdas for a confirm dialog. One places a tagged confirm button in the
 * LaneSectionState scope and reports its click as a DialogMessage on an Rx subject. The other
 * renders the overlay as an InfoOverlayDialog on the default screen.
 */
package app.tv.teaser

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.dialog.DialogResult
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import androidx.compose.foundation.layout.ColumnScope as LaneSectionState
import app.navigation.ResourceIds
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.testing.TestTags

object ConfirmDialogComposables {
    /**
     * Renders a single confirm button in the lane section. A click sends a DialogMessage
     * tagged "confirm" to the given message subject.
     */
    val confirmDialogLambda: @Composable LaneSectionState.(MessageSubject<DialogResult>) -> Unit =
        { message ->
            ButtonComponents.TaggedButton(
                tag = "confirm",
                text = stringResource(ResourceIds.confirm),
                testTag = TestTags.OVERLAY_CONFIRM_BUTTON,
                onClick = { message.onNext(DialogMessage("confirm")) },
            )
        }

    /**
     * Passes the props through unchanged to InfoOverlayDialog. The model type is fixed to
     * OverlayDialogCenteredGenericModel, so callers must supply props of that model.
     */
    val confirmOverlayLambda: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { props ->
            InfoOverlayDialog(
                screen = Screen.DEFAULT,
                props = props,
            )
        }
}
