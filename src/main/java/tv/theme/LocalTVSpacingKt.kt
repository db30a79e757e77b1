/*
 * Supplies a TVShapes instance through a dynamic composition local.
 */
package tv.theme

import androidx.compose.runtime.compositionLocalOf

val localTVSpacing =
    compositionLocalOf<TVShapes> {
        TVShapes()
    }
