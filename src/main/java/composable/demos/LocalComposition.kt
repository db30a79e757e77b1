package composable.demos

import androidx.compose.runtime.compositionLocalOf

/** The counter that the providable composition demo provides to its children (0 until its button is pressed). */
val LocalComposition = compositionLocalOf { 0L }
