/*
 * Keeps continue-watching tiles as Compose state, so assigning items recomposes its readers, while
 * updatedAt and channelId are plain fields.
 */
package app.tvinput

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.ui.molecules.tile.Tiles

class ContinueWatchingStateHolder {
    var updatedAt: Long = 0L;
    var channelId: String? = null
    private val _items = mutableStateOf<List<Tiles.ContentTile<String>>>(emptyList())
    var items: List<Tiles.ContentTile<String>> by _items
}
