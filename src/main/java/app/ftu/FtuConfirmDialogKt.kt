/*
 * Builds the exit confirmation as a centered overlay dialog with OK and Abort buttons over a
 * message and an optional checkbox. Both buttons report through props.message, and the model's
 * visible state is shared: the checkbox writes it and the OK button reads it at click time to pick
 * the message type.
 */
package app.ftu

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.CancelMessage
import app.dialog.DialogProps
import app.dialog.FinishMessage
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.Screen
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/**
 * OK reports FtuExitMessage when model.visible is true and FinishMessage otherwise. Abort reports
 * CancelMessage and takes the initial focus.
 */
@Composable fun confirmDialog(props: DialogProps<ExitDialogModel>) {
    // The caller's DialogProps is rewrapped: only its title goes into the generic model, while the
    // buttons and content closures read props.model and props.message directly.
    InfoOverlayDialog(
        Screen,
        props = DialogProps(
            model = OverlayDialogCenteredGenericModel(
                props.model.title,
                buttons = { _, _ ->
                    // Exit and back keys are consumed while the dialog is shown
                    LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.EXIT_KEY, KeyCodeConfig.BACK_KEY))) { true }
                    ButtonComponents.TaggedButton(
                        tag = "buttonOK",
                        text = stringResource(ResourceIds.button_ok),
                        autofocus = false,
                        onClick = {
                            props.message.onNext(
                                if (props.model.visible.value) FtuExitMessage("ok") else FinishMessage("ok")
                            )
                        }
                    )
                    ButtonComponents.TaggedButton(
                        tag = "buttonAbort",
                        text = stringResource(ResourceIds.button_abort),
                        autofocus = true,
                        onClick = {
                            props.message.onNext(CancelMessage("back"))
                        }
                    )
                },
                content = { ExitContent(props) }
            )
        )
    )
}

/**
 * Shows the message ellipsized and, only when restartText is non-null and not blank, a checkbox
 * bound to the model's visible state.
 */
@Composable fun ExitContent(dialogProps: DialogProps<ExitDialogModel>) {
    StringText(dialogProps.model.message, overflow = TextOverflow.Ellipsis)
    val restartText = dialogProps.model.restartText?.takeIf { it.isNotBlank() }
    restartText?.let {
        // Top padding is 36.dp / 2, i.e. 18.dp. The stored value is the negation of the reported
        // checked state: a report of true sets visible to false, so OK then sends FinishMessage
        // instead of FtuExitMessage.
        LabeledCheckboxFromBoolean(Modifier.padding(top = 36.dp / 2), "showAgainCB", label = restartText,
            checked = dialogProps.model.visible.value, onCheckedChange = {
            dialogProps.model.visible.value = !it
        })
    }
}
