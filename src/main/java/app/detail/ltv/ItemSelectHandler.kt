package app.detail.ltv

import app.coroutines.launchOnMain
import tvhs.model.GridItem

/** Handles a selected grid item by launching [OkKeyDispatchCoroutine] for it. */
internal class ItemSelectHandler(private val model: DetailPageLTVModel) : (GridItem) -> Unit {
    override fun invoke(item: GridItem) = onItemClick(item)

    /** Launches the coroutine that handles the selected item. */
    internal fun onItemClick(item: GridItem) {
        // Each call launches a new coroutine; nothing here waits for or cancels earlier ones.
        launchOnMain(
            block = OkKeyDispatchCoroutine(model, item),
        )
    }
}
