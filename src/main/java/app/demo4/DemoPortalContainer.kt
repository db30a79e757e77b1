package app.demo4

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.lane.TextComposables.ProvideTextStyle
import app.lane.themedPadding
import tv.theme.AppTheme

@Composable
fun DemoPageFrame(
    color: Color = Color(38, 38, 38),
    padded: Boolean = true,
    scrollable: Boolean = false,
    // the call forms of the system demos (a full-screen page has no padding) and the miniplayer demos (scrolling)
    isFullScreen: Boolean = false,
    enabled: Boolean = scrollable,
    content: @Composable BoxScope.() -> Unit
) {
    var modifier = Modifier
        .fillMaxWidth()
        .background(color)

    // Padding is chained after the background, so the color also covers the padded area.
    if(padded && !isFullScreen) {
        modifier = modifier.then(Modifier.themedPadding())
    }

    // A scrollable frame lets a page taller than the screen scroll.
    if (enabled) {
        modifier = modifier.verticalScroll(rememberScrollState())
    }

    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Content inherits the theme text style, recolored with the palette color.
        ProvideTextStyle(
            value = AppTheme.typography.body1First
                .merge(TextStyle(color = AppTheme.colors.safeWhite))) {
            content()
        }
    }
}

/** The overlay gradient demo's form: the frame shows no title of its own, so [showTitle] has nothing to hide; unpadded when false. */
@Composable
fun DemoPageFrame(showTitle: Boolean, content: @Composable BoxScope.() -> Unit) = DemoPageFrame(padded = showTitle, content = content)

/**
 * The asset showcases' form: [bg] is the page colour; the frame draws no divider, so [showDivider] false
 * (the full-width images) leaves the page unpadded. [showDivider] comes first to keep the form apart from
 * `DemoPageFrame(color, padded) { }`.
 */
@Composable
fun DemoPageFrame(showDivider: Boolean = true, bg: Color, content: @Composable BoxScope.() -> Unit) =
    DemoPageFrame(color = bg, padded = showDivider, content = content)
