package app.list

object MissingItemFiller {
    fun <TItem> addMissingItems(
        missingIds: List<Int>?,
        data: Array<ListItem<TItem>>
    ): Array<ListItem<TItem>> {
        // Null ids return the input unchanged.
        missingIds?.let { missingIds ->
            val dummyItems = missingIds.filter { it in 0..<data.size }.mapNotNull { index ->
                if (data.getOrNull(index) == null) ListItem<TItem>(dataIndex = index, isTemporary = true) else null
            }
            if (dummyItems.isNotEmpty()) {
                // The input array is copied, never written. For example, size 4 with slot 2 null
                // and ids [2, 7] gives a copy holding a placeholder at 2, and 7 is ignored.
                val result = data.copyOf()
                dummyItems.forEach { item ->
                    result[item.dataIndex] = item
                }
                return result
            }
        }
        return data
    }

    /**
     * The same for a list whose free slots are still null (as arrayOfNulls gives it): the result
     * keeps them null, as the list view reads them.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("addMissingItemsToSlots")
    fun <TItem> addMissingItems(missingIds: List<Int>?, data: Array<ListItem<TItem>?>): Array<ListItem<TItem>> =
        addMissingItems(missingIds, data as Array<ListItem<TItem>>)
}
