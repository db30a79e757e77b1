/*
 * Shows a two-step confirmation overlay for adding a recording and reports the user's choice
 * through props.message as a ConfirmMessage or a CancelMessage. AddRecordingDialog waits for the
 * first stored settings value. It then renders either the details step (title, metadata, settings
 * buttons and the RecordingButtons column) or the warning step, chosen by the isSeriesTimeFrame
 * state. RecordingButtons shares that state and the loaded settings value with its caller. When
 * the model requires confirmation and suppression is off, its Record button flips the state to
 * show the warning step instead of confirming. The warning step lets the user confirm, cancel, or
 * change the stored suppress setting through a checkbox.
 */
package app.overlay

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.button.ButtonComponents
import app.ui.button.FillWidthStyle
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean
import app.dialog.CancelMessage
import app.dialog.DialogProps
import app.dialog.ConfirmMessage
import app.navigation.layer.ContainerScope
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.KeyFilter
import app.navigation.layer.NavigationOverrides
import app.datetime.formatZonedDayNameFullDate
import app.datetime.formatZonedShortTime
import app.keyboard.Spacings
import settings.storage as LocalStorageHolder
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.lane.themedPadding
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MetadataItem
import de.meldalio.android.testing.TestTags

/**
 * Every exit goes through props.message. The recording keys send CancelMessage("null"), both
 * Cancel buttons send CancelMessage("abort"), and the Record buttons and the suppressed path send
 * ConfirmMessage("ok").
 */
@Composable
fun Screen.AddRecordingDialog(
    props: DialogProps<RecordingSettingsModel>,
) {
    // The store is used twice: for the one-shot flag that picks the flow, and for the checkbox's
    // live value and its writes.
    val settingStore = LocalStorageHolder.current

    // remember keeps one Rx stream instance across recompositions, so subscribeAsState does not
    // resubscribe each time. The mapped value is true when the suppress setting is off, which
    // means the warning should be shown. take(1) freezes it at the first emission, so toggling the
    // checkbox during this dialog neither changes it nor starts the auto-confirm effect below.
    val sflow = remember {
        settingStore.basicTariffSettingsFlow.map { !it.suppressConfirmationAddRecordingDialog }.take(1)
    }
    // Starts as null and keeps the first emitted value after the stream completes.
    val suppressAddRecordingDialog = sflow.subscribeAsState(null)

    // While the value is null, the whole layer is absent, including its key handler, so nothing
    // can be confirmed on a default value.
    if (suppressAddRecordingDialog.value != null) {
        LayerScope.Container(
            id = "TAddRecordingDialog",
        ) {
            // Returning true from onKey marks the key as consumed, so the press ends here.
            LayerScope.Key(
                filter = KeyFilter(listOf(KeyCodeConfig.RECORD_KEY, KeyCodeConfig.MTV_PLUS_KEY)),
                onKey = {
                    // Another recording key closes the dialog as cancelled.
                    props.message.onNext(CancelMessage("null"))
                    true
                },
            )

            val textStyle = LocalTextStyle.current
            val context = LocalContext.current

            // Seeded from the model, so a series timeframe opens straight on the warning step.
            // RecordingButtons sets it to true to switch steps. Nothing here sets it back to
            // false, so the warning step never returns to the details step.
            val isSeriesTimeFrame = remember { mutableStateOf(props.model.isSeriesTimeframe()) }

            Box(modifier = Modifier.fillMaxSize().themedPadding(), Alignment.TopStart) {
                if (!isSeriesTimeFrame.value) {
                    // requiredWidth forces 712.5 dp (1425 / 2), even when the parent offers less
                    // room.
                    Column(
                        modifier = Modifier.requiredWidth(1425.dp / 2).align(Alignment.Center).applyFocusModifier(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = props.model.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = textStyle.merge(AppTheme.typography.headline1),
                            testTag = TestTags.RECORDINGS_TITLE,
                        )

                        // listOfNotNull drops the missing parts. With no start time, only the
                        // description remains. The time range appears only when both start and end
                        // exist, built as the start short time, " - ", then the end short time.
                        Metadata.DEFAULT.MetadataItem(
                            modifier = Modifier.padding(top = 36.dp / 2),
                            dataItem = Metadata.MetadataItem(
                                metadata = listOfNotNull(
                                    props.model.startTime?.formatZonedDayNameFullDate(),
                                    props.model.startTime?.let { st ->
                                        props.model.endTime?.let { et ->
                                            st.formatZonedShortTime() + " - " + et.formatZonedShortTime()
                                        }
                                    },
                                    props.model.description,
                                ),
                            ),
                        )

                        // SpaceBetween pushes the settings buttons to the left edge and the
                        // Record/Cancel column to the right edge of the row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            RecordingSettingsButtons(
                                modifier = Modifier.padding(top = 36.dp / 2),
                                model = props.model,
                            )

                            // Supplies the ContainerScope receiver that RecordingButtons is
                            // declared on, holding its "ok" and "abort" tags.
                            LayerScope.Container(
                                id = "buttons",
                            ) {
                                RecordingButtons(context, props, suppressAddRecordingDialog, isSeriesTimeFrame)
                            }
                        }
                    }
                } else {
                    // Confirmation suppressed in the settings: confirm right away.
                    if (suppressAddRecordingDialog.value == false) {
                        // This is sent once from an effect, not from a click, so the warning
                        // layout below is composed even while the result is delivered.
                        LaunchedEffect(Unit) {
                            // Keyed on Unit, so the effect runs once when this branch enters
                            // composition and later recompositions do not send the confirmation
                            // again.
                            props.message.onNext(ConfirmMessage("ok"))
                        }
                    }

                    Column(
                        modifier = Modifier.width(1425.dp / 2).align(Alignment.Center),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Falls back to a string resource when the model gives no headline; the
                        // body text below does the same.
                        Text(
                            text = props.model.confirmationData.headline
                                ?: stringResource(R.string.recording_warning_title),
                            color = AppTheme.colors.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = textStyle.merge(AppTheme.typography.headline1),
                        )

                        Row(
                            modifier = Modifier.padding(top = 36.dp / 2),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            // Description text and checkbox to ignore future warnings
                            Column(modifier = Modifier.weight(1f)) {
                                // The body is capped at 13 lines; longer text is cut with an
                                // ellipsis.
                                Text(
                                    text = props.model.confirmationData.body
                                        ?: stringResource(R.string.recording_warning_message),
                                    textAlign = TextAlign.Left,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 13,
                                )

                                // Unlike the one-shot stream above, this mapping has no take(1),
                                // so the checkbox follows every stored change. The initial false
                                // shows the box unchecked until the store emits.
                                val model = remember {
                                    settingStore.basicTariffSettingsFlow.map { it.suppressConfirmationAddRecordingDialog }
                                }
                                val state by model.subscribeAsState(false)
                                // Right, up and down from the checkbox all move focus to "ok2".
                                // onCheckedChange writes the negation of the callback value into
                                // the suppress setting, then moves focus to the Record button
                                // through the outer "TAddRecordingDialog" container.
                                LabeledCheckboxFromBoolean(
                                    modifier = Modifier.padding(top = 36.dp / 2).wrapContentWidth(),
                                    tag = "checkbox",
                                    label = stringResource(R.string.recording_warning_suppress),
                                    checked = state,
                                    defaultNavigation = NavigationOverrides(
                                        right = { "ok2" },
                                        up = { "ok2" },
                                        down = { "ok2" },
                                    ),
                                    onCheckedChange = {
                                        settingStore.setBasicTariffSettings { settings ->
                                            settings.copy(
                                                suppressConfirmationAddRecordingDialog = !it,
                                            )
                                        }
                                        this@Container.focus("ok2")
                                    },
                                )
                            }

                            // OK and Cancel-Button
                            Column(
                                modifier = Modifier
                                    .height(IntrinsicSize.Max)
                                    .padding(start = 24.dp / 2, top = 12.dp / 2),
                                verticalArrangement = Spacings.small,
                            ) {
                                // Unlike "ok" in RecordingButtons, this button confirms without
                                // any further check. It takes the initial focus of the warning
                                // step.
                                ButtonComponents.TaggedButton(
                                    tag = "ok2",
                                    text = context.getString(R.string.record),
                                    icon = R.drawable.ic_record,
                                    style = FillWidthStyle,
                                    autofocus = true,
                                    testTag = TestTags.RECORDINGS_BUTTON_RECORD,
                                    onClick = { props.message.onNext(ConfirmMessage("ok")) },
                                )
                                // Cancels with the payload "abort", the same as the details step's
                                // Cancel, while the recording keys cancel with "null".
                                ButtonComponents.TaggedButton(
                                    tag = "abort2",
                                    text = context.getString(R.string.cancel),
                                    icon = R.drawable.ic_cancel,
                                    style = FillWidthStyle,
                                    autofocus = false,
                                    testTag = TestTags.RECORDINGS_BUTTON_CANCEL,
                                    onClick = { props.message.onNext(CancelMessage("abort")) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the Record/Cancel column of the details step. It only reads suppressAddRecordingDialog and
 * only writes isSeriesTimeFrame. That state is remembered in AddRecordingDialog and decides which
 * step it renders.
 */
@Composable
private fun ContainerScope.RecordingButtons(
    context: Context,
    props: DialogProps<RecordingSettingsModel>,
    suppressAddRecordingDialog: State<Boolean?>,
    isSeriesTimeFrame: MutableState<Boolean>,
) {
    // Top padding is 24 dp (48 / 2), 6 dp more than the 18 dp gaps used elsewhere in the dialog.
    Column(
        modifier = Modifier.padding(top = 48.dp / 2).height(IntrinsicSize.Max).applyFocusModifier(),
        verticalArrangement = Spacings.small,
    ) {
        ButtonComponents.TaggedButton(
            tag = "ok",
            text = context.getString(R.string.record),
            icon = R.drawable.ic_record,
            style = FillWidthStyle,
            autofocus = true,
            testTag = TestTags.RECORDINGS_BUTTON_RECORD,
            onClick = {
                // Shows the warning step first when it applies and is not suppressed.
                if (props.model.confirmationData.requireConfirmation && suppressAddRecordingDialog.value == true) {
                    // Setting the shared state recomposes the caller into the warning branch.
                    // Because the one-shot value is true here, the caller's auto-confirm effect is
                    // skipped, and the user must press "ok2" or cancel.
                    isSeriesTimeFrame.value = true
                } else {
                    // Reached when the model needs no confirmation, or when the loaded value is
                    // false because the user has suppressed the warning.
                    props.message.onNext(ConfirmMessage("ok"))
                }
            },
        )
        // Cancels directly from the details step, sending the same "abort" payload as the warning
        // step's Cancel button.
        ButtonComponents.TaggedButton(
            tag = "abort",
            text = context.getString(R.string.cancel),
            icon = R.drawable.ic_cancel,
            style = FillWidthStyle,
            autofocus = false,
            testTag = TestTags.RECORDINGS_BUTTON_CANCEL,
            onClick = { props.message.onNext(CancelMessage("abort")) },
        )
    }
}
