/*
 * Optional extras for a grid option; every field defaults to null.
 */
package epg

import androidx.compose.ui.unit.Dp

data class EpgGridOptionExtra(
    val pos: Dp? = null,
    val cmlsTitle: String? = null,
    val categoryId: String? = null,
)
