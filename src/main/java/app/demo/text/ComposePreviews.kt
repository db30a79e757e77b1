/*
 * Lays out identical "Hello World go you" samples in 50dp-high grey strips with yellow text
 * backgrounds, so where each text's bounds sit inside its strip can be compared. It varies the
 * font (a resource font versus the default family), `includeFontPadding` (left at its default
 * versus set to true) and the centering method (a `Row`'s vertical alignment versus a `Box` with a
 * padded, aligned modifier). `itemRegistration` only calls `TextAlignmentDemoHost.Render()` inside
 * a `RouteScope`.
 */
package app.demo.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.TextAlignmentDemoIntent
import res.R
import compose.router.RouteScope
import app.keyboard.Spacings

object ComposePreviews {

    /**
     * Route-scoped entry point; its whole body is the call to `TextAlignmentDemoHost.Render()`,
     * with no arguments taken from the scope.
     */
    val itemRegistration: @Composable RouteScope<MainRouterIntent, TextAlignmentDemoIntent>.() -> Unit = {
        TextAlignmentDemoHost.Render()
    }

    val demoPage: @Composable BoxScope.() -> Unit = {
        val _half = 100.dp / 2
        val _fontSize = 18.sp

        Row(horizontalArrangement = Spacings.small) {
            Column(verticalArrangement = Spacings.small) {
                // One `Font` built from the resource is reused by every `FontFamily(_font)` in the
                // first group, so those samples differ only in platform style and centering.
                val _font = Font(R.font.regular, FontWeight.Normal, FontStyle.Normal)

                // Side-by-side pair: the left sample keeps the default platform style, and the
                // right one sets `includeFontPadding = true`, so any shift comes from font padding
                // alone.
                Row(horizontalArrangement = Spacings.small) {
                    // The fixed height plus `CenterVertically` centers the text's measured box;
                    // the yellow background shows that box's extent against the grey strip.
                    Row(
                        modifier = Modifier.height(_half).background(Color.LightGray),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BasicText(
                            "Hello World go you",
                            modifier = Modifier.background(Color.Yellow),
                            style = TextStyle(
                                fontSize = _fontSize,
                                fontFamily = FontFamily(_font)))
                    }

                    // Same as the left strip except for `includeFontPadding = true` in
                    // `PlatformTextStyle`.
                    Row(
                        modifier = Modifier.height(_half).background(Color.LightGray),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BasicText(
                            "Hello World go you",
                            modifier = Modifier.background(Color.Yellow),
                            style = TextStyle(
                                fontSize = _fontSize,
                                fontFamily = FontFamily(_font),
                                platformStyle = PlatformTextStyle(includeFontPadding = true)))
                    }
                }

                // `Box` variant: the text is centered by `align(Alignment.Center)` instead of a
                // `Row` alignment.
                Box(Modifier.height(_half).background(Color.LightGray)) {

                    BasicText(
                        "Hello World go you",
                        modifier = Modifier.background(Color.Yellow).align(Alignment.Center).padding(vertical = 30.dp / 2),
                        style = TextStyle(
                            fontSize = _fontSize,
                            fontFamily = FontFamily(_font)))
                }

                // same layout without the custom font family

                Row(horizontalArrangement = Spacings.small) {
                    Row(
                        modifier = Modifier.height(_half).background(Color.LightGray),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // No `fontFamily` is set here, so the style falls back to the default
                        // family at the same 18sp size.
                        BasicText(
                            "Hello World go you",
                            modifier = Modifier.background(Color.Yellow),
                            style = TextStyle(
                                fontSize = _fontSize))
                    }

                    Row(
                        modifier = Modifier.height(_half).background(Color.LightGray),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Default family with `includeFontPadding = true`, to be read against the
                        // default-family sample on its left.
                        BasicText(
                            "Hello World go you",
                            modifier = Modifier.background(Color.Yellow),
                            style = TextStyle(
                                fontSize = _fontSize,
                                platformStyle = PlatformTextStyle(includeFontPadding = true)))
                    }
                }

                Box(Modifier.height(_half).background(Color.LightGray)) {

                    // Same padded, centered `Box` layout as the custom-font version, so the two
                    // can be compared directly.
                    BasicText(
                        "Hello World go you",
                        modifier = Modifier.background(Color.Yellow).align(Alignment.Center).padding(vertical = 30.dp / 2),
                        style = TextStyle(
                            fontSize = _fontSize))
                }
            }
        }
    }
}
