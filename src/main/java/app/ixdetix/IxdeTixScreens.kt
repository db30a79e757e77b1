/*
 * Draws a button demo page: a title, then a row of three columns. The first column holds
 * right-aligned captions, and the next two show the same three button variants, with the last
 * column setting isRailed. Content builds one formatted text and one tag counter and shares both
 * across all six buttons. Sizes are written as a value divided by two, so 192.dp / 2 gives 96.dp
 * and 120.dp / 2 gives 60.dp. The container id joins TAG and the route location id, so each
 * location gets its own container.
 */
package app.ixdetix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope as ContainerHost
import app.ui.button.ButtonComponents
import app.ui.button.LabeledButton
import app.ui.button.OutlinedTextButton
import app.lane.TextComposables.StringText
import app.lane.TextComposables.localTextStyle
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.buttons.IxdeTixIntent
import tv.theme.AppTheme

/**
 * Holds no members of its own; the screen lives in the companion object, which the TAG extension
 * property attaches to.
 */
interface IxdeTixScreens {

    companion object IxdeTixScreen {

        /**
         * Of the route scope, only the location id is read, to name the container.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, IxdeTixIntent>) {
            // Counter for the unique button tags
            var id = 0
            // Built again on every run of Content and passed unchanged to all six buttons as
            // bumble.
            val bumble = FormattedText.Builder().appendBold("Prime Video").toFormattedString()

            DemoPageFrame {
                // The id is TAG, two underscores and the location id, so containers for different
                // locations stay apart; header and footer are left out.
                ContainerHost.Container(
                    id = "${TAG}__${ctx.location.id}",
                    header = null,
                    footer = null,
                ) {
                    // Read once inside the container so the title and every caption start from the
                    // same inherited style, then merge in a theme style whose set fields take
                    // precedence.
                    val textStyle = localTextStyle.current

                    StringText(
                        "M_Button_Primary_L",
                        style = textStyle.merge(AppTheme.typography.title)
                    )

                    // The 96.dp top padding places the grid below the title.
                    Box(
                        Modifier.padding(top = 192.dp / 2)
                    ) {
                        Row {
                            Column {
                                // Each caption is 60.dp tall, with its text centred vertically and
                                // aligned to the column's end, next to the buttons on its right.
                                StringText(
                                    "Button with icon two lines",
                                    modifier = Modifier
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label)
                                )

                                // Gaps of 48.dp here match the gaps between buttons in the other
                                // two columns, so captions and buttons step down by the same
                                // amount.
                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                // Only this caption adds 27.dp of bottom padding, which moves the
                                // third caption down by that much more than the spacing alone
                                // would.
                                StringText(
                                    "Button with label",
                                    modifier = Modifier
                                        .padding(bottom = 54.dp / 2)
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label)
                                )

                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                StringText(
                                    "Button with progressbar",
                                    modifier = Modifier
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label)
                                )
                            }

                            // A 96.dp horizontal gap separates the caption column from the first
                            // button column; the same gap separates the two button columns.
                            Spacer(
                                Modifier.width(192.dp / 2)
                            )

                            // Buttons without isRailed, in the same order as the captions: icon
                            // button, labelled button, progress button.
                            Column {
                                // remember runs its lambda only on the first composition, so id++
                                // fires once per call site and the six buttons get btn0 to btn5 in
                                // call order. On recomposition each remember returns its stored
                                // tag without running id++, so id stays 0 while the tags stay the
                                // same.
                                ButtonComponents.OutlinedTextButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                )

                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                // The long label here contrasts with the short one used in the
                                // railed column.
                                ButtonComponents.LabeledButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                    label = "Noch 2 Min. und dann min. noch 30 Stunden",
                                )

                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                // Same as the first button plus progressPercent 0.55f.
                                ButtonComponents.OutlinedTextButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                    progressPercent = 0.55f,
                                )
                            }

                            Spacer(
                                Modifier.width(192.dp / 2)
                            )

                            // Repeats the previous column call for call with isRailed = true,
                            // continuing the tags at btn3 to btn5.
                            Column {
                                ButtonComponents.OutlinedTextButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                    isRailed = true,
                                )

                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                // Same labelled button with a shorter label and isRailed set.
                                ButtonComponents.LabeledButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                    label = "Noch 2 Min.",
                                    isRailed = true,
                                )

                                Spacer(
                                    Modifier.height(96.dp / 2)
                                )

                                // This is the last remember call site, so this button's tag is
                                // btn5.
                                ButtonComponents.OutlinedTextButton(
                                    tag = "btn${remember { id++ }}",
                                    title = "Abspielen bei",
                                    bumble = bumble,
                                    boost = DrawableIds.PLAY_ICON,
                                    progressPercent = 0.55f,
                                    isRailed = true,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
