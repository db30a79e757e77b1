package de.meldalio.tv.cts.backend

import cts.model.UserListItem

/** Orders user list items by their update time, oldest first (none before any). */
internal class SortKeyComparator : Comparator<UserListItem> {
    override fun compare(o1: UserListItem, o2: UserListItem): Int = compareValues(o1.updated, o2.updated)
}
