package app.theme

import androidx.compose.runtime.compositionLocalOf
import tv.theme.EventClock

/** The accent colour of focus borders and highlights; a page may provide its own (a catalog's style). */
val LocalAccentColor = compositionLocalOf { EventClock.defaultColors().magenta }
