/*
 * Lists three column kinds: text, delete and multi-select.
 */
package de.meldalio.android.compose.ui.molecules.listitem

enum class ListItemMultifunctionColumn {
    Text, Delete, MultiSelect
}
