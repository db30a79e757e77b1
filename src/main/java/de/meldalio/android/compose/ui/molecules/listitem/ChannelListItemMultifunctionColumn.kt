/*
 * Lists three column kinds: channel number, favorite and hidden.
 */
package de.meldalio.android.compose.ui.molecules.listitem

enum class ChannelListItemMultifunctionColumn {
    ChannelNumber, Favorite, Hidden
}
