/*
 * Selecting a grid item is handled as an OK key click on the model, exactly like confirming it.
 */
package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tvhs.model.GridItem

internal class SearchItemSelectAction(
    private val model: SearchPageModel
): (GridItem) -> Unit {
    override operator fun invoke(it: GridItem) {
        model.onGridItemClick(it, KeyCodeConfig.OK_KEY)
    }
}
