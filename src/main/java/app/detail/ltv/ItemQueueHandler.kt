package app.detail.ltv

import tvhs.model.GridItem

/** Passes an item on to the model's item subject. */
internal class ItemQueueHandler(private val model: DetailPageLTVModel) : (GridItem) -> Unit {
    override fun invoke(item: GridItem) = enqueueItem(item)

    /** Emits the item to the model's subject. */
    internal fun enqueueItem(item: GridItem) {
        // Every item is forwarded as it is; duplicates or repeats are not filtered here.
        model.tvSubject.onNext(item)
    }
}
