/*
 * Shows a recording confirmation dialog layer: a one-line heading, then a radio list of options or
 * a fallback text, with OK and abort buttons beside it. The selected radio index is kept in the
 * model, written by setSelectedIndex and read by getSelectedIndex, so the OK handler reads the
 * same index the radio group was given. Both buttons report through props.message.onNext: OK sends
 * "ok" with the chosen option's id, abort sends a DismissMessage.
 */
package app.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.dialog.DismissMessage
import app.dialog.DialogProps
import app.keyboard.Spacings
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Render
import app.lane.themedPadding
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import tv.theme.AppTheme
import app.ui.button.ButtonComponents
import app.ui.button.FillWidthStyle
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/**
 * Wraps the whole dialog in a layer container named "TRecordingConfirmation", so it draws as its
 * own navigation layer inside LayerScope.
 */
@Composable
fun Screen.showRecordingConfirmation(
    props: DialogProps<OverlayRecordingConfirmationModel>
) = LayerScope.Container("TRecordingConfirmation") {
    Box(
        modifier = Modifier
            .semantics { applyTestTag(TestTags.OVERLAY_DIALOG_IDENTIFIER) }
            .fillMaxWidth()
            .themedPadding()
    ) {
        Column(
            Modifier
                .applyFocusModifier()
                .widthIn(max = 1425.dp / 2)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.Start
        ) {
            Row {
                // Uses itemText when it is non-null and falls back to title otherwise, cut to one
                // line with an ellipsis.
                Render(
                    props.model.itemText ?: props.model.title,
                    Modifier.align(Alignment.CenterVertically),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body)
                )
            }

            Row(
                modifier = Modifier.padding(top = 48.dp / 2),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // With options present the left side is a radio list; with an empty list it shows
                // confirmationText, and if that is null too only the buttons remain.
                if (props.model.confirmationOptions.isNotEmpty()) {
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        RadioGroup(
                            id = "recordOptions",
                            options = props.model.confirmationOptions,
                            selectedIndex = props.model.getSelectedIndex(),
                            onSelected = { i: Int, _: RadioOptionItem ->
                                props.model.setSelectedIndex(i)
                        })
                    }
                } else {
                    props.model.confirmationText?.let {
                        Render(it, Modifier.weight(1f), textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis)
                    }
                }

                // Puts the buttons in their own nested container named "buttons", separate from
                // the radio group.
                LayerScope.Container("buttons") {
                    Column(
                        modifier = Modifier
                            .padding(start = 24.dp / 2)
                            .width(IntrinsicSize.Max)
                            .applyFocusModifier(),
                        verticalArrangement = Spacings.small
                    ) {
                        ButtonComponents.TaggedButton(
                            tag = "ok",
                            text = stringResource(ResourceIds.OK_LABEL),
                            icon = DrawableIds.OK_ICON,
                            style = FillWidthStyle,
                            autofocus = true,
                            testTag = TestTags.RECORDINGS_CONFIRMDELETE_DELETE,
                            onClick = {
                                props.message.onNext(DialogMessageConfirmationOption(
                                    id = "ok",
                                    option = props.model.confirmationOptions.getOrNull(props.model.getSelectedIndex())?.id
                                ))
                            }
                        )

                        // Abort carries no option id and sends only the "abort" dismissal.
                        ButtonComponents.TaggedButton(
                            tag = "abort",
                            text = stringResource(ResourceIds.ABORT_LABEL),
                            icon = DrawableIds.CANCEL_ICON,
                            style = FillWidthStyle,
                            autofocus = false,
                            testTag = TestTags.RECORDINGS_CONFIRMDELETE_CANCEL,
                            onClick = {
                                props.message.onNext(DismissMessage("abort"))
                            }
                        )
                    }
                }
            }
        }
    }
}
