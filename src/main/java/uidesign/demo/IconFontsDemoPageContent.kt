/*
 * Lays out the icon font sample page: a headline followed by four rows, each pairing a style label
 * with the same glyph string rendered in that icon style. The rows cover iconH1 and iconH2, each
 * once in the default text color and once in the accent color. IconFontsDemos.demoPageContent
 * invokes this, so it runs inside the Container built by IconFontsDemoPageFrame.
 */
package uidesign.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.keyboard.Spacings.itemSpacing as itemArrangement
import tv.theme.AppTheme

object IconFontsDemoPageContent {
    @Composable
    fun renderPageContent(containerScope: ContainerScope) {
        // Full width, with itemArrangement spacing the headline and every row apart vertically.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = itemArrangement
        ) {
            StringText(
                text = "Icon Font Demo",
                style = AppTheme.typography.headline,
            )

            // Each row puts the label and its glyphs side by side, centered vertically so glyphs
            // taller than the label line up with it.
            Row(
                horizontalArrangement = itemArrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StringText("I_H1 (OTF)")

                StringText(
                    text = "✅ 🕓 🔴 ⏺ 👂 🗣 💬",
                    style = AppTheme.typography.iconH1,
                )
            }

            // Same label and style as the row above; only the accent color differs, which shows
            // how the icon font takes a tint.
            Row(
                horizontalArrangement = itemArrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StringText("I_H1 (OTF)")

                StringText(
                    text = "✅ 🕓 🔴 ⏺ 👂 🗣 💬",
                    style = AppTheme.typography.iconH1,
                    color = AppTheme.colors.accent,
                )
            }

            Row(
                horizontalArrangement = itemArrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StringText("I_H2 (OTF)")

                StringText(
                    text = "✅ 🕓 🔴 ⏺ 👂 🗣 💬",
                    style = AppTheme.typography.iconH2,
                )
            }

            // Accent-colored counterpart of the iconH2 row above.
            Row(
                horizontalArrangement = itemArrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StringText("I_H2 (OTF)")

                StringText(
                    text = "✅ 🕓 🔴 ⏺ 👂 🗣 💬",
                    style = AppTheme.typography.iconH2,
                    color = AppTheme.colors.accent,
                )
            }
        }
    }
}
