/*
 * Defines the grid spacing as half of 0.02 dp, that is 0.01 dp.
 */
package epg.grid

import androidx.compose.ui.unit.dp

internal val spacing = 0.02.dp / 2
