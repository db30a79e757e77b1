package app.tvinput

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * Holds a row of tiles together with its channel id and update time.
 */
class ContinueWatchingState {
    /**
     * Only items is Compose state; updatedAt and channelId are plain fields, so changing them
     * triggers no recomposition.
     */
    var updatedAt: Long = 0L
    var channelId: Long? = null
    var channelTitle: String? = null
    private val _items = mutableStateOf<List<Tiles.ContentTile<String>>>(emptyList())
    var items: List<Tiles.ContentTile<String>> by _items
}
