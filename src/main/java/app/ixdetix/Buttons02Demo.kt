/*
 * Renders a demo page of large primary buttons laid out as a grid: a column of row labels, a
 * column of unchecked buttons, and a column of the same buttons with checked = true. Everything
 * sits inside DemoPageFrame and a layer Container whose tag comes from the companion TAG and the
 * route location id. Each button gets a key "btn<n>" drawn from one counter, and each draw is
 * wrapped in remember so a key stays fixed across recompositions. The label rows and the button
 * rows share the same vertical spacers.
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
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import app.ui.button.OneLineButton
import app.ui.button.StyleCatalog
import app.ui.button.TwoLineButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons02DemoIntent
import app.demo4.DemoPageFrame
import kotlin.jvm.internal.Ref
import app.navigation.layer.LayerScope as MainLayer
import app.navigation.DrawableIds
import compose.router.RouteScope
import app.lane.TextComposables.LocalTextStyle as LocalStringTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

interface Buttons02Demo {
    companion object {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, Buttons02DemoIntent>) {
            // Source of the "btn<n>" keys, numbered in composition order
            val counter = Ref.IntRef()

            // Built from two formatted pieces, regular "bei " followed by bold "Videoload", joined
            // with +. The result is passed as annotatedString to both TwoLineButton calls. It is
            // not remembered, so it is rebuilt each time render recomposes.
            val label = FormattedText.Builder()
                .appendRegular("bei ")
                .toFormattedString() + FormattedText.Builder()
                .appendBold("Videoload")
                .toFormattedString()

            DemoPageFrame {
                // Tag example: location id "x" gives "Buttons02Demo__x", so every route location
                // gets its own container tag.
                MainLayer.Container(
                    tag = Buttons02Demo.TAG + "__" + ctx.location.id
                ) {

                    // Read once inside the container; each text below merges a theme typography
                    // style on top of this base style.
                    val textStyle = LocalStringTextStyle.current

                    StringText(
                        text = "M_Button_Primary_L",
                        style = textStyle.merge(AppTheme.typography.headline),
                    )

                    Box(
                        modifier = Modifier.padding(top = 96.dp)
                    ) {
                        Row {
                            // Label column, one entry per button row; align(End) pushes each label
                            // to the edge that faces the buttons.
                            Column {
                                // Each label box is 120.dp / 2 = 60 dp high, and wrapContentHeight
                                // centres the text vertically within it.
                                StringText(
                                    text = "Two lines",
                                    modifier = Modifier
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.body),
                                )
                                // Gap of 96.dp / 2 = 48 dp, the same gap used between buttons in
                                // the other two columns.
                                Spacer(Modifier.height(96.dp / 2))
                                StringText(
                                    text = "One line",
                                    modifier = Modifier
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.body),
                                )
                                Spacer(Modifier.height(96.dp / 2))
                                StringText(
                                    text = "Button with icon one line",
                                    modifier = Modifier
                                        .height(120.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.body),
                                )
                            }

                            // Horizontal gap of 192.dp / 2 = 96 dp between the label column and
                            // the unchecked buttons.
                            Spacer(Modifier.width(192.dp / 2))

                            Column {
                                // On first composition the remember lambdas run in call order, so
                                // the keys are btn0, btn1 and btn2 in this column and btn3, btn4
                                // and btn5 in the checked column. On recomposition remember
                                // returns the stored value, and the counter is no longer
                                // incremented.
                                StyleCatalog.TwoLineButton(
                                    text = "Ab 13,99€ kaufen",
                                    annotatedString = label,
                                    key = "btn${remember { counter.element++ }}",
                                )
                                Spacer(Modifier.height(96.dp / 2))

                                StyleCatalog.OneLineButton(
                                    text = "Lorem ipeum doli",
                                    key = "btn${remember { counter.element++ }}",
                                )
                                Spacer(Modifier.height(96.dp / 2))

                                // Same one-line button with an icon added, matching the "Button
                                // with icon one line" label.
                                StyleCatalog.OneLineButton(
                                    text = "Aufnehmen",
                                    key = "btn${remember { counter.element++ }}",
                                    iconResourceId = DrawableIds.recordIcon,
                                )

                            }

                            Spacer(Modifier.width(192.dp / 2))

                            // Mirrors the middle column with the same texts and label, differing
                            // only by checked = true, so both states can be compared row by row.
                            Column {
                                StyleCatalog.TwoLineButton(
                                    text = "Ab 13,99€ kaufen",
                                    annotatedString = label,
                                    key = "btn${remember { counter.element++ }}",
                                    checked = true
                                )
                                Spacer(Modifier.height(96.dp / 2))

                                StyleCatalog.OneLineButton(
                                    text = "Lorem ipeum doli",
                                    key = "btn${remember { counter.element++ }}",
                                    checked = true
                                )
                                Spacer(Modifier.height(96.dp / 2))

                                StyleCatalog.OneLineButton(
                                    text = "Aufnehmen",
                                    key = "btn${remember { counter.element++ }}",
                                    iconResourceId = DrawableIds.recordIcon,
                                    checked = true,
                                )

                            }
                        }
                    }
                }
            }

        }

    }
}
