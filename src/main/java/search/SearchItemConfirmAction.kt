/*
 * Confirm callback that passes the grid item to the model's grid click handler with the OK key.
 */
package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem

internal class SearchItemConfirmAction(
    private val model: SearchPageModel
): (GridItem) -> Unit {
    override operator fun invoke(it: GridItem) {
        model.onGridItemClick(it, KeyCodeConfig.OK_KEY)
    }
}
