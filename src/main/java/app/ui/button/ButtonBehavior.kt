/*
 * Holds a button's default layout and styling values: height and width limits for the button and
 * its hint text, taken from StyleCatalog.ButtonComponents, plus icon size, icon spacing and
 * horizontal padding. Shape and background color are composable lambdas, so they read the theme
 * when invoked during composition rather than when the object is built. Dp values are written as
 * halves, so 48.dp / 2 gives a 24.dp icon.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme
import theme.LocalFocusColors

/**
 * Behavior class for button
 */
data class ButtonBehavior(
    val constraints: Modifier = Modifier
        .height(StyleCatalog.ButtonComponents.buttonHeight)
        .widthIn(
            min = StyleCatalog.ButtonComponents.minWidth,
            max = StyleCatalog.ButtonComponents.maxWidth,
        ),
    val hintTextConstraints: Modifier = Modifier
        .height(StyleCatalog.ButtonComponents.hintTextHeight)
        .widthIn(
            min = StyleCatalog.ButtonComponents.minWidth,
            max = StyleCatalog.ButtonComponents.maxWidth,
        ),
    val iconSize: Dp = 48.dp / 2,
    val iconSpacing: Dp = 36.dp / 2,
    val padding: PaddingValues = PaddingValues(
        start = 38.dp / 2,
        end = 38.dp / 2,
    ),
    val shape: @Composable () -> Shape = {
        AppTheme.shapes.button
    },
    // The focused state takes its color from the focus colors, otherwise from the theme
    val backgroundColor: @Composable (Boolean) -> Color = { isFocused ->
        if (isFocused) {
            // Reads the nearest LocalFocusColors provider above the caller, so a subtree can
            // supply its own focused color.
            LocalFocusColors.current.focusedBackground
        } else {
            // Buttons using this default pick up AppTheme changes without a new ButtonBehavior.
            AppTheme.colors.buttonBackground
        }
    },
)
