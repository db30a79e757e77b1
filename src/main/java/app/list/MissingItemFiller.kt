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

    /** The same for a list of slots, where a null slot is a missing item: it gets a temporary item. */
    @JvmName("addMissingSlots")
    fun <TItem> addMissingItems(missingIds: List<Int>?, data: Array<ListItem<TItem>?>): Array<ListItem<TItem>?> {
        val missing = missingIds.orEmpty().filter { it in data.indices && data[it] == null }
        if (missing.isEmpty()) return data
        return data.copyOf().also { result -> missing.forEach { result[it] = ListItem(dataIndex = it, isTemporary = true) } }
    }
}
