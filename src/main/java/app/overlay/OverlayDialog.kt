/*
 * Draws a full-screen overlay dialog from the model in `props` and reports every user choice
 * through `props.message`. A close row can sit at the top centre. A fixed-width column at the
 * bottom holds the icon and title, then the message with an optional checkbox beside a column of
 * buttons. A button click builds an instance of that button's message class by reflection and
 * passes the button id, while the close icon sends a dismiss message with the id "close". Button
 * ids double as the tags that the checkbox's navigation overrides and its `focus("ok")` call refer
 * to.
 */
package app.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DialogButton
import app.dialog.ConfirmMessage as DialogConfirmMessage
import app.dialog.DismissMessage as DialogDismissMessage
import app.dialog.DialogProps
import B5.Icon
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import testing.applyTestTag
import app.ui.button.ButtonComponents
import app.ui.button.ButtonIcon
import app.ui.button.FillWidthStyle as DialogButtonStyle
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

@Suppress("detekt.LongMethod")
@Composable
fun OverlayDialog(screen: Screen, props: DialogProps<OverlayDialogModel2>) {
    // The container scope opened here is the receiver that the checkbox handler later reaches as
    // `this@Container` to move focus.
    LayerScope.Container("TOverlayDialog") {
        val textStyle = LocalTextStyle.current

        // The checkbox state is held here and starts unchecked each time the dialog enters
        // composition, whatever the model holds. It survives recomposition only.
        val checked = remember { mutableStateOf(false) }

        // `fillMaxSize` makes the box span the screen, so the `TopCenter` and `BottomCenter`
        // alignments of its two children refer to the screen edges.
        Box(modifier = Modifier.semantics { applyTestTag(TestTags.OVERLAY_DIALOG_IDENTIFIER) }.fillMaxSize()) {
            // The close row is shown when a close label is set or no buttons are offered
            if (props.model.closeText != null || props.model.buttons?.isEmpty() == true) {
                // A null `buttons` list does not count as empty here, since `null?.isEmpty() ==
                // true` is false. A dialog with default buttons and no close text therefore has no
                // close row.
                Row(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 72.dp.div(2), end = 104.dp.div(2)),
                ) {
                    if (props.model.closeText != null) {
                        Text(
                            props.model.closeText,
                            modifier =
                                Modifier
                                    .padding(end = 10.dp.div(2))
                                    .align(Alignment.CenterVertically),
                            color = AppTheme.colors.text2,
                            style = textStyle.merge(AppTheme.typography.bodyRegular),
                        )
                    }

                    // The close icon sends the same dismiss message type as the default Cancel
                    // button. Receivers can tell them apart only by the id, "close" versus
                    // "cancel".
                    ButtonComponents.ButtonIcon(tag = "close", icon = DrawableIds.close, contentDescription = "Close") {
                        props.message.onNext(DialogDismissMessage("close"))
                    }
                }
            }

            // `requiredWidth` forces 712.5dp (1425 / 2) even when the parent is narrower, and the
            // content is centred at the bottom.
            Column(
                modifier =
                    Modifier
                        .requiredWidth(1425.dp.div(2))
                        .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.Start,
            ) {
                Row {
                    // When no icon is set, the spacer is skipped too, so the title starts at the
                    // left edge of the column.
                    if (props.model.icon != null) {
                        Icon(
                            modifier =
                                Modifier
                                    .size(48.dp.div(2))
                                    .align(Alignment.CenterVertically),
                            id = props.model.icon!!,
                            contentDescription = null,
                            colorFilter = null,
                        )

                        Spacer(modifier = Modifier.width(18.dp.div(2)))
                    }

                    // The title is limited to one line and ellipsized, so a long title never
                    // pushes the body rows down.
                    Text(
                        props.model.title,
                        modifier =
                            Modifier
                                .align(Alignment.CenterVertically),
                        color = AppTheme.colors.text2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.merge(AppTheme.typography.h3),
                    )
                }

                Row(
                    modifier =
                        Modifier
                            .padding(top = 36.dp.div(2)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // `weight(1f)` gives the message column all the width the button column leaves
                    // over.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // The message is centred and cut with an ellipsis after 13 lines.
                        Text(
                            props.model.message,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 13,
                        )

                        if (props.model.checkBox != null) {
                            // Right, up and down from the checkbox all lead to the control tagged
                            // "ok".
                            LabeledCheckboxFromBoolean(
                                modifier = Modifier.padding(top = 36.dp.div(2)).wrapContentWidth(),
                                label = props.model.checkBox!!.text,
                                checked = checked.value,
                                defaultNavigation =
                                    NavigationOverrides(
                                        right = { "ok" },
                                        up = { "ok" },
                                        down = { "ok" },
                                    ),
                                onCheckedChange = {
                                    props.model.checkBox!!.onCheckedChanged(!it)

                                    checked.value = !it

                                    this@Container.focus("ok")
                                },
                            )
                        }
                    }

                    // The buttons are stacked with 12dp between them, 24 / 2, and offset 12dp from
                    // the message column and 6dp from the top.
                    Column(
                        modifier =
                            Modifier
                                .height(IntrinsicSize.Max)
                                .padding(start = 24.dp.div(2), top = 12.dp.div(2)),
                        verticalArrangement = Arrangement.spacedBy(24.dp.div(2)),
                    ) {
                        // A null list yields two default buttons: OK, which autofocuses and maps
                        // to the confirm message, and Cancel, which maps to the dismiss message.
                        // An empty list yields no buttons at all.
                        val definedButtons =
                            props.model.buttons ?: listOf(
                                DialogButton(
                                    id = "ok",
                                    text = stringResource(ResourceIds.dialogOk),
                                    messageType = DialogConfirmMessage::class,
                                    autofocus = true,
                                ),
                                DialogButton(
                                    id = "cancel",
                                    text = stringResource(ResourceIds.dialogCancel),
                                    messageType = DialogDismissMessage::class,
                                ),
                            )

                        // Each button's id becomes its tag, so ids are expected to be unique
                        // within one dialog.
                        for (buttonData in definedButtons) {
                            ButtonComponents.TaggedButton(
                                tag = buttonData.id,
                                text = buttonData.text,
                                icon = buttonData.icon,
                                style = DialogButtonStyle,
                                autofocus = buttonData.autofocus,
                            ) {
                                // The last constructor of `messageType` is called with the id as
                                // its only argument, so each message class must have such a
                                // constructor. For example, pressing the default OK button sends
                                // `DialogConfirmMessage("ok")`.
                                props.message.onNext(
                                    buttonData.messageType.constructors.last().call(
                                        buttonData.id,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
