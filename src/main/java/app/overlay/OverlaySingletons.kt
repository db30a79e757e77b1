/*
 * Supplies shared composable overlay content with two full-width buttons, confirm and cancel, that
 * report the user's choice by emitting a DialogResult on the subject the caller passes in.
 */
package app.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.AbortMessage
import app.dialog.ConfirmMessage
import app.dialog.DialogResult
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.ui.button.ActionButton
import app.ui.button.StyleCatalog
import app.ui.button.fillWidthStyle
import io.reactivex.rxjava3.subjects.Subject as MessageSubject
import de.meldalio.android.testing.TestTags
import androidx.compose.foundation.layout.ColumnScope as LaneSectionState

object OverlaySingletons {
    /**
     * Runs inside LaneSectionState, so the two buttons stack in their declared order, with confirm
     * above cancel; the lambda only emits and does not complete or dispose the subject.
     */
    val overlayContent: @Composable LaneSectionState.(MessageSubject<DialogResult>) -> Unit =
        { message ->
            StyleCatalog.ActionButton(
                id = "confirm",
                text = stringResource(ResourceIds.confirmLabel),
                icon = DrawableIds.confirmIcon,
                style = fillWidthStyle,
                testTag = TestTags.OVERLAY_CONFIRM_BUTTON,
                onClick = { message.onNext(ConfirmMessage("confirm")) },
            )

            StyleCatalog.ActionButton(
                id = "abort",
                text = stringResource(ResourceIds.cancelLabel),
                icon = DrawableIds.cancelIcon,
                style = fillWidthStyle,
                testTag = TestTags.OVERLAY_CANCEL_BUTTON,
                onClick = { message.onNext(AbortMessage("abort")) },
            )
        }
}
