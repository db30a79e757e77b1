package app.theme

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/** The accent colour of focus borders and highlights; a page may provide its own (a catalog's style). */
val LocalAccentColor = compositionLocalOf { Color(0xFFE20074) }
