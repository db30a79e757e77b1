/*
 * Draws the secondary colors demo page: a section title above one row of four grey swatch cards
 * taken from the theme. Content reads AppTheme colors during composition, builds the swatch list
 * once, and lays it out inside DemoPageFrame; showSecondaryColors just calls Content. The
 * interface exposes this page only through its companion object.
 */
package uidesign.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.layout.SpacerCompose
import tv.theme.AppTheme

interface StyleDemos {
    companion object ColorDemoPage {
        @Composable
        fun Content() {
            // Theme colors are read in composition; remember's initializer is not composable.
            val colors = AppTheme.colors
            // Keyless remember builds the list on first composition and reuses it on
            // recomposition, so the colors it holds are those read at that time.
            val allColors = remember {
                listOf(
                    ColorSwatch("Grey1", "#969696", colors.grey1),
                    ColorSwatch("Grey2", "#7C7C7C", colors.grey2),
                    ColorSwatch("Grey3", "#474747", colors.grey3),
                    ColorSwatch("Grey4", "#303030", colors.grey4),
                )
            }

            DemoPageFrame {
                // 1200.dp / 2 fixes the column at 600.dp tall, pinned to the frame's top start.
                Column(
                    modifier = Modifier.align(Alignment.TopStart).height(1200.dp / 2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // merge lays sectionTitle over the ambient text style, so any fields
                    // sectionTitle leaves unset come from LocalTextStyle.
                    Text(text = "SECONDARY COLORS", modifier = Modifier.padding(vertical = (12.dp / 2)), style = LocalTextStyle.current.merge(AppTheme.typography.sectionTitle))

                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        for (color in allColors) {
                            // Each card is 120.dp wide and 195.dp tall on white, whatever the
                            // swatch color.
                            Column(
                                modifier = Modifier .size(240.dp / 2, 390.dp / 2).background(
                                    Color.White),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start

                            ) {
                                // A 120.dp square filled with the swatch color; the remaining
                                // 75.dp of card height holds the two text lines.
                                Spacer(modifier = Modifier.size(240.dp / 2, 240.dp / 2).background(color.color))

                                Text(text = color.title, modifier = Modifier.padding(12.dp / 2), style = AppTheme.typography.swatchTitle, color = AppTheme.colors.safeBlack)
                                Text(text = color.colorValue, modifier = Modifier.padding(12.dp / 2), style = AppTheme.typography.swatchValue, color = AppTheme.colors.safeBlack)
                            }

                            // A 24.dp gap follows every card, the last one included, so the row
                            // ends with trailing space.
                            SpacerCompose(modifier = Modifier.width(48.dp / 2))
                        }
                    }
                }
            }
        }

        /** The secondary colors page (SecondaryColorsDemoPage's call form): [Content]. */
        @Composable
        fun showSecondaryColors() = Content()
    }
}
