package tv.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** Provides access to some default theme background styles */
val localTVBackgrounds =
    staticCompositionLocalOf<TVBackgrounds> {
        // Fallback used when no provider is present in the tree: an instance that holds the
        // default URLs.
        TVBackgrounds()
    }
