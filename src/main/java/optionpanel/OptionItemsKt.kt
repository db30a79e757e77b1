package optionpanel

/** Collects the leaf items of this group, descending into nested groups. */
fun <T> CountedItemGroup<T>.flattenItems(): List<OptionPanelItem<T>> {
    val output = mutableListOf<OptionPanelItem<T>>()
    // Depth-first and in order: a nested group is replaced by its own leaves and never appears in
    // the output.
    items.forEach { eachItem ->
        when (eachItem) {
            is CountedItemGroup -> output.addAll(eachItem.flattenItems())
            else -> output.add(eachItem)
        }
    }
    return output
}

/** Collects the leaf items of this group, descending into nested groups. */
fun <T> ItemGroup<T>.flattenRootItems(): List<VisibilityItem<T>> {
    val output = mutableListOf<VisibilityItem<T>>()
    // Same rule for root items; an empty group gives an empty list.
    items.forEach { eachItem ->
        when (eachItem) {
            is ItemGroup -> output.addAll(eachItem.flattenRootItems())
            else -> output.add(eachItem)
        }
    }
    return output
}
