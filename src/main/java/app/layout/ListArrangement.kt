package app.layout

import androidx.compose.foundation.layout.Arrangement
import app.keyboard.getMedium

/**
 * The gap between the rows of a list (the medium gap, 18 dp): the lazy column demos step one row as a
 * button's height plus this gap.
 */
fun listArrangement(): Arrangement.Vertical = getMedium()
