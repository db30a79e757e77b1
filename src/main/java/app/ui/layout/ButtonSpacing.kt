package app.ui.layout

import androidx.compose.foundation.layout.Arrangement

/** The space between the buttons of a row. */
fun buttonSpacing(): Arrangement.HorizontalOrVertical = app.keyboard.buttonSpacing
