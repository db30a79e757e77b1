package de.meldalio.android.compose.ui.organisms.sidenavigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

/**
 * The levels a side navigation is shown on: the menu widths (expanded and reduced), how far the
 * content fades while the menu is open, and the menu's background.
 */
enum class NavigationLevel(
    val expandedMenuWidth: Dp,
    val reducedMenuWidth: Dp,
    val focusedContentAlpha: Float,
    val expandedContentAlpha: Float,
    val menuTopPadding: Dp,
    val subtractReducedWidth: Boolean,
) {
    TopLevel(560.dp / 2, 160.dp / 2, 0.3f, 0.3f, 96.dp / 2, false),
    SecondLevel(640.dp / 2, 0.dp, 0.6f, 1f, 96.dp / 2, false),
    SecondLevelBelviLia(640.dp / 2, 160.dp / 2, 0.6f, 1f, 96.dp / 2, true),
    RecordingsLevel(560.dp / 2, 160.dp / 2, 0.3f, 0.3f, 96.dp / 2, false);

    class Colors(val menuBackground: Color)

    /** The top level lies on the darker ground, the second levels on the lighter grey one. */
    @Composable
    fun colors(): Colors = Colors(
        if (this == TopLevel || this == RecordingsLevel) AppTheme.colors.pureBlack95 else AppTheme.colors.grey1
    )
}
