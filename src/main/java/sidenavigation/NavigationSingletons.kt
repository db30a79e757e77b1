package sidenavigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.l
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import layout.Spacer
import tv.theme.AppTheme

object NavigationSingletons {
    /**
     * Spacer draws nothing but the primaryContainer background; its size comes from the caller's
     * modifier and collapsedWidth.
     */
    val content: @Composable (Modifier) -> Unit = { modifier ->
        Spacer(
            modifier = modifier
                .l(collapsedWidth)
                .h()
                .background(color = AppTheme.currentColorScheme.primaryContainer)
        )
    }
}
