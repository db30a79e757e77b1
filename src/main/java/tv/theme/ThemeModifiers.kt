package tv.theme

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The theme's surface modifiers the EPG page names: the grid's and the page header's backgrounds.
 */
object ThemeModifiers {
    @Composable
    fun gridBackground(): Modifier = Modifier.background(AppTheme.colors.background)

    @Composable
    fun pageHeader(): Modifier = Modifier

    /** An unfocused item view: no mark (the focused one gets its border). */
    @Composable
    fun unfocused(): Modifier = Modifier
}

val AppTheme.modifiers: ThemeModifiers
    get() = ThemeModifiers
