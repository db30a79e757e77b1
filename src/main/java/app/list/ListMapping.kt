/*
 * Keeps two integer maps for a list: one seeded by the constructor and emptied by clearMapping,
 * and one rebuilt on each save that maps list index to view-item id.
 */
package app.list

import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toListFlags
import de.meldalio.util.log.Logger

class ListMapping(map: Map<Int, Int> = emptyMap()) {
    var mapping: Map<Int, Int> = map
        private set

    var viewItemsMapping: Map<Int, Int> = emptyMap()
        private set

    fun clearMapping() {
        mapping = emptyMap()
    }

    fun <TItem> saveMapping(viewItems: List<ListViewItem<TItem>>) {
        // When two view items share a listIndex, associate keeps the id of the later one.
        viewItemsMapping = viewItems.associate { Pair(it.listIndex, it.id) }

        if (AppContext.toComposeScope().toListFlags().isDebugEnabled) {
            val sink = Logger.sink
            if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                sink(TAG, "saveMapping - viewItemsMapping: $viewItemsMapping", null, null, null)
            }
        }
    }

    companion object
}
