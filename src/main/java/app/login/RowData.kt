/*
 * Describes one row with an optional position and text, a modifier and a code flag.
 */
package app.login

import androidx.compose.ui.Modifier

internal data class RowData(val position: Int?, val modifier: Modifier, val itemText: String?, val isCode: Boolean)
