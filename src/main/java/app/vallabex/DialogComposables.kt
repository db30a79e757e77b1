/*
 * Exposes dialog building blocks as composable lambda values, and each lambda hands off to a
 * private object that renders one piece. The alert and confirm content lambdas draw
 * InfoOverlayDialog from DialogProps, while the error content lambda draws VallaBex. The action
 * lambdas run inside the caller's ColumnScope and add buttons there. When a button is pressed, it
 * pushes a DialogResult into the Subject the caller passes in, and that Subject is the only way
 * the choice reaches the caller.
 */
package app.vallabex

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.NegativeResult
import app.dialog.PositiveResult
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.button.fillWidthStyle
import io.reactivex.rxjava3.subjects.Subject
import androidx.compose.foundation.layout.ColumnScope
import tv.theme.AppTheme

object DialogComposables {
    /**
     * The alert and confirm content lambdas both render InfoOverlayDialog with Screen.DEFAULT, so
     * any visual difference between them comes only from the props supplied.
     */
    val alertDialogContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { AlertDialogContent.renderContent(it) }

    /**
     * The with(MessageActions) block brings the ColumnScope extension into scope, so the buttons
     * are placed in the column the caller is composing.
     */
    val messageActions: @Composable ColumnScope.(Subject<DialogResult>) -> Unit =
        { with(MessageActions) { renderMessageActions(it) } }

    /**
     * Takes no arguments, because every text it shows comes from string resources.
     */
    val infoTextContent: @Composable ColumnScope.() -> Unit =
        { with(InfoTextContent) { renderInfoText() } }

    val confirmDialogContent: @Composable (DialogProps<OverlayDialogCenteredGenericModel>) -> Unit =
        { ConfirmDialogContent.renderConfirmDialog(it) }

    val ignoreOtherUserActions: @Composable ColumnScope.(Subject<DialogResult>) -> Unit =
        { with(IgnoreOtherUserActions) { renderIgnoreOtherUser(it) } }

    /**
     * Unlike the others, this takes VallaBexModel props and renders VallaBex.
     */
    val errorDialogContent: @Composable (DialogProps<VallaBexModel>) -> Unit =
        { ErrorDialogContent.renderErrorDialog(it) }

    private object AlertDialogContent {

        @Composable
        fun renderContent(props: DialogProps<OverlayDialogCenteredGenericModel>) {
            InfoOverlayDialog(
                Screen.DEFAULT,
                props
            )
        }
    }

    private object MessageActions {
        @Composable
        fun ColumnScope.renderMessageActions(messageSubject: Subject<DialogResult>) {
            // autoFocus = true makes accept the button that gets initial focus.
            ButtonComponents.TaggedButton(
                testTag = "accept",
                text = stringResource(ResourceIds.acceptLabel),
                style = fillWidthStyle(),
                autoFocus = true,
                action = { messageSubject.onNext(PositiveResult("accept")) },
            )
            // Emits NegativeResult("decline") on the same Subject, so one subscription receives
            // both outcomes.
            ButtonComponents.TaggedButton(
                testTag = "decline",
                text = stringResource(ResourceIds.declineLabel),
                style = fillWidthStyle(),
                action = { messageSubject.onNext(NegativeResult("decline")) },
            )
        }
    }

    private object InfoTextContent {
        @Composable
        fun ColumnScope.renderInfoText() {
            // Each style merges the theme typography over LocalTextStyle.current, so the theme
            // style's set attributes win and the rest are inherited.
            StringText(
                text = stringResource(ResourceIds.infoTitle),
                style = LocalTextStyle.current.merge(AppTheme.typography.title),
                modifier = Modifier.padding(bottom = 12.dp)
            )
            StringText(
                text = stringResource(ResourceIds.infoMessage),
                style = LocalTextStyle.current.merge(AppTheme.typography.body),
                modifier = Modifier.padding(bottom = 12.dp)
            )
            // The note comes last and has no bottom padding, while the title and message above it
            // each get 12dp.
            StringText(
                text = stringResource(ResourceIds.infoNote),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
        }
    }

    private object ConfirmDialogContent {
        @Composable
        fun renderConfirmDialog(props: DialogProps<OverlayDialogCenteredGenericModel>) {
            // This produces the same call as AlertDialogContent.renderContent.
            InfoOverlayDialog(
                Screen.DEFAULT,
                props
            )
        }
    }

    private object IgnoreOtherUserActions {
        @Composable
        fun ColumnScope.renderIgnoreOtherUser(messageSubject: Subject<DialogResult>) {
            // autoFocus is false here and true on the otherUser button, so focus starts on the
            // second button. Pressing this button emits PositiveResult("ok"), so subscribers match
            // on "ok" and not on the "ignore" test tag.
            ButtonComponents.TaggedButton(
                testTag = "ignore",
                text = stringResource(ResourceIds.ignoreLabel),
                style = fillWidthStyle(),
                autoFocus = false,
                action = { messageSubject.onNext(PositiveResult("ok")) },
            )
            // Emits NegativeResult("otherUser"), which means choosing the other user is reported
            // as the negative outcome.
            ButtonComponents.TaggedButton(
                testTag = "otherUser",
                text = stringResource(ResourceIds.otherUserLabel),
                style = fillWidthStyle(),
                autoFocus = true,
                action = { messageSubject.onNext(NegativeResult("otherUser")) },
            )
        }
    }

    private object ErrorDialogContent {
        @Composable
        fun renderErrorDialog(props: DialogProps<VallaBexModel>) {
            // Passes the VallaBexModel props through unchanged.
            VallaBex(
                props
            )
        }
    }
}
