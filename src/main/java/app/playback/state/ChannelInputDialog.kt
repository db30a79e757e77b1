/*
 * Shows a channel-number entry dialog when the user types digits, and opens the live TV player for
 * the number entered. A key handler stores each key event in a remembered InputDataState. The
 * first stored event, while no dialog is visible, shows a transparent Layer1 dialog whose number
 * pad uses that same state as its model. Entering a number logs a playback-start event, starts a
 * LiveTVPlayerPageIntent keyed by channel number and posts an ok message. The dismiss callback
 * clears the state so the next digit opens a fresh dialog.
 */
package app.playback.state

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.badge.ChipFactory
import app.badge.KeyEventWrapper
import app.badge.NumberPad
import app.dialog.AbortMessage
import app.dialog.DialogProps
import app.dialog.ConfirmMessage as DialogResultMessage
import app.dialog.createDialogService
import app.dialog.onDismiss
import app.lane.TextComposables.LocalTextStyle
import app.lane.themedPadding
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.digitsKeyFilter
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import keyevent.VirtualKeyEvent
import tv.theme.AppTheme

@Composable
fun ChannelInputDialog(history: RouterComponent<MainRouterIntent>) {
    // Remembered so the same state object survives recomposition; it is both the key handler's
    // target and the dialog's model.
    val inputDataState = remember { InputDataState() }

    // The filter taken from LayerScope decides which key events reach onKey.
    val keyFilter = LayerScope.digitsKeyFilter
    // Each accepted key becomes the latest input, and the open number pad receives it through
    // props.model.
    val onKey = remember {
        { event: VirtualKeyEvent ->
            inputDataState.numberInput.value = KeyEventWrapper(event)
            true
        }
    }
    LayerScope.Key(filter = keyFilter, onKey = onKey)

    // The visibility check keeps recomposition and later digits from showing a second dialog; once
    // the dialog is open, further digits only update numberInput.
    if (!(inputDataState.dialogVisible.value) && inputDataState.numberInput.value != null) {
        // Set before show so that the guard already holds for the rest of this composition.
        inputDataState.dialogVisible.value = true
        // The dialog gets this InputDataState as its model, so the pad's keyEvent and visible
        // follow the state written here.
        val dialog = LocalRootComponent.current.createDialogService(
            layer = DialogLayer.Layer1
        ).show(
            dialog = { props: DialogProps<InputDataState> ->
                LayerScope.Container(
                    id = "channelInputDialog"
                ) {
                    Box(modifier = Modifier.fillMaxWidth().themedPadding()) {
                        // 222.dp / 2 and 45.dp / 2 give a pad 111dp wide with 22.5dp of inner
                        // padding, centred in the full-width box.
                        ChipFactory.NumberPad(
                            modifier = Modifier.align(Alignment.Center)
                                .width(222.dp / 2)
                                .border(AppTheme.borders.stroke, AppTheme.shapes.medium)
                                .background(AppTheme.colors.surface, AppTheme.shapes.medium)
                                .clip(AppTheme.shapes.medium)
                                .padding(45.dp / 2),
                            id = "rootChannelNrInput",
                            textStyle = LocalTextStyle.current.merge(AppTheme.typography.numberInput),
                            keyEvent = props.model.numberInput.value,
                            visible = props.model.dialogVisible.value,
                            onVisibilityChanged = { },
                            onChannelEntered = { enteredNumber ->
                                SystemMonitoringEvents.sendStreamPlaybackStart(
                                    SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                                    SystemMonitoring.StartStreamPlaybackEventContext.INPUT_CHANNEL_NUMBER,
                                    additionalData = listOf("channel: $enteredNumber")
                                )
                                history.startIntentAsync(LiveTVPlayerPageIntent(enteredNumber.toString(), ContentIdType.CHANNEL_NUMBER))
                                props.message.onNext(DialogResultMessage("ok"))
                            }
                        ) {
                            // The trailing lambda posts an AbortMessage instead of the ok result
                            // sent after a channel is entered.
                            props.message.onNext(AbortMessage())
                        }
                    }
                }
            },
            model = inputDataState,
            DialogBackground.Transparent,
            false
        )
        // Resetting both fields returns the state to its starting values, so the guard above lets
        // the next digit open a new dialog.
        val onDismiss = remember {
            {
                inputDataState.numberInput.value = null
                inputDataState.dialogVisible.value = false
            }
        }
        // Subscribing starts the dialog stream with the reset attached to its dismissal.
        dialog
            .onDismiss(onDismiss)
            .subscribe()
    }
}
