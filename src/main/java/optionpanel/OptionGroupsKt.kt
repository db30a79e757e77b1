package optionpanel

// Clears the auto focus of all other items in the container of the given item.
fun <T> ItemGroup<T>.deselectOtherRadioItems(item: OptionPanelItem<*>) {
    // If the item is in no group, nothing changes.
    val container = findContainer(item)
    container?.items?.let { containerItems ->
        containerItems.filterIsInstance<OptionPanelItem<*>>().forEach { optionPanelItem ->
            if (optionPanelItem != item) {
                optionPanelItem.hasAutoFocus = false
            }
        }
    }
}

// Clears the auto focus of all other checkable items of the same group.
fun <T> ItemGroup<T>.deselectGroupMembers(item: CheckableItem<*>) {
    // Items without a group never affect other items.
    if (item.groupId != null) {
        flattenRootItems().filterIsInstance<CheckableItem<*>>().forEach { checkableItem ->
            if (checkableItem != item && checkableItem.groupId == item.groupId) {
                checkableItem.hasAutoFocus = false
            }
        }
    }
}

// Finds the item group that directly contains the given item, searching nested groups too.
fun <T> ItemGroup<T>.findContainer(item: OptionPanelBaseItem): ItemGroup<T>? {
    // Searches depth-first in list order, and the first match wins.
    items.forEach { child ->
        if (child == item) {
            return this
        }
        if (child is ItemGroup<T>) {
            val nested = child.findContainer(item)
            if (nested != null) {
                return nested
            }
        }
    }
    // Also null when the item is this group itself, because only children are compared.
    return null
}

// Unchecks the other checkable items of the same group within the item's container.
fun <T> ItemGroup<T>.deselectGroupMembersInContainer(item: CheckableItem<*>) {
    if (item.groupId != null) {
        // Only direct children of the container are unchecked. Same-group items elsewhere keep
        // their state.
        findContainer(item)?.items?.filterIsInstance<CheckableItem<*>>()?.forEach { checkableItem ->
            if (checkableItem != item && checkableItem.groupId == item.groupId) {
                checkableItem.isChecked = false
            }
        }
    }
}

// Unchecks the other checkable items of the same group across all items of this group.
fun <T> ItemGroup<T>.deselectGroupSiblings(item: CheckableItem<*>) {
    if (item.groupId != null) {
        // Covers the whole flattened tree, unlike deselectGroupMembersInContainer.
        flattenRootItems().filterIsInstance<CheckableItem<*>>().forEach { checkableItem ->
            if (checkableItem != item && checkableItem.groupId == item.groupId) {
                checkableItem.isChecked = false
            }
        }
    }
}
