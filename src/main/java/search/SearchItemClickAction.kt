/*
 * Grid-item click callback that forwards the item to the model's grid click handler as an OK key
 * press.
 */
package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem

internal class SearchItemClickAction(
    private val model: SearchPageModel
): (GridItem) -> Unit {
    override operator fun invoke(it: GridItem) {
        model.onGridItemClick(it, KeyCodeConfig.OK_KEY)
    }
}
