/*
 * Holds converted list items, keyed from replacementId to channelServiceId for lookup, and exposes
 * them again as UserListItem entries. Equality and hash use only that map. The companion builds
 * instances from a nullable UserList and shares one empty instance.
 */
package app.user

import cts.model.UserList
import cts.model.UserListItem

class ItemIndex(private val items: List<PublicValueListItem> = emptyList()) {
    /**
     * When several items share a replacementId, the last one's channelServiceId is kept.
     */
    private val index: Map<String, String> = items.associateBy ({ it.replacementId }, { it.channelServiceId })

    val entries: List<UserListItem> = items.map {
        it.toEntity()
    }

    fun lookup(key: String): String? {
        return index[key]
    }

    /**
     * Entries are not compared, so indexes with equal key pairs are equal even if their item lists
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is ItemIndex && index == other.index
    }

    override fun hashCode(): Int {
        return index.hashCode()
    }

    companion object {
        private val EMPTY = ItemIndex()

        fun empty() = EMPTY

        /** The settings before any are loaded (the grid page starts with them): [empty]. */
        fun defaults() = EMPTY

        fun fromDto(list: UserList?): ItemIndex {
            val items = list?.items ?: emptyList()
            // Items that fromUserListItem cannot convert are dropped.
            val result = items.mapNotNull { PublicValueListItem.fromUserListItem(it) }
            return ItemIndex(result)
        }
    }
}
