/*
 * Renders a demo page that shows a fixed row of theme colors, each as a white card holding a
 * square of the color above its name and hex label. Content reads AppTheme.colors, builds the
 * ColorSwatch list once, and lays it out inside DemoPageFrame as a heading followed by a single
 * horizontal row. ColorsDemoItem routes to this composable.
 */
package uidesign.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/**
 * *DemoPortal* content.
 */
interface ColorPalettes {

    /**
     * Content lives in the companion, so callers reach it as ColorPalettes.Content() without an
     * instance of the interface.
     */
    companion object {
        /**
         * Show color palette.
         */
        @Composable
        fun Content() {
            val colors = AppTheme.colors
            // remember has no keys, so the list and the colors captured here are kept from the
            // first composition and are not rebuilt on recomposition.
            val swatches = remember {
                listOf(
                    ColorSwatch("Safe White", "#FCFCFC", colors.safeWhite05),
                    ColorSwatch("Magenta", "#E20074", colors.magenta),
                    ColorSwatch("Safe Black", "#040404", colors.safeBlack),
                    ColorSwatch("Pure Black", "#000000", colors.pureBlack),
                )
            }

            DemoPageFrame {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .width(600.dp),
                ) {
                    StringText(
                        text = "COLORS",
                        modifier = Modifier.padding(vertical = 6.dp),
                        style = LocalTextStyle.current.merge(AppTheme.typography.heading),
                    )
                    Row {
                        swatches.forEach {
                            // Each card is 195dp tall: the 120dp color square plus 75dp for the
                            // two padded text lines below it.
                            Column(
                                modifier = Modifier
                                    .size(
                                        width = 120.dp,
                                        height = 120.dp + 75.dp,
                                    )
                                    .background(color = Color.White),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(
                                            width = 120.dp,
                                            height = 120.dp,
                                        )
                                        .background(color = it.color)
                                )
                                // Both labels use safeBlack because the card background is always
                                // white, whatever the theme.
                                StringText(
                                    text = it.title,
                                    modifier = Modifier.padding(6.dp),
                                    color = colors.safeBlack,
                                    style = AppTheme.typography.label,
                                )
                                StringText(
                                    text = it.colorValue,
                                    modifier = Modifier.padding(6.dp),
                                    color = colors.safeBlack,
                                    style = AppTheme.typography.caption,
                                )
                            }
                            // A spacer follows every card, including the last: 4 × 120dp + 4 ×
                            // 24dp = 576dp, which fits the 600dp column.
                            Spacer(modifier = Modifier.width(24.dp))
                        }
                    }
                }
            }
        }
    }
}
