package cts.model

import java.time.ZonedDateTime
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeEpochMilliSerializer

/**
 * Only aboutId is required; updated is encoded as epoch milliseconds.
 */
@Serializable
data class UserListItem(
    val id: String? = null,
    val guid: String? = null,
    val aboutId: String,
    val description: String? = null,
    val index: Int? = null,
    val title: String? = null,
    @Serializable(ZonedDateTimeEpochMilliSerializer::class)
    val updated: ZonedDateTime? = null,
) {
    /** The key the items are ordered by (SortKeyComparator's): their update time, none first. */
    val sortKey: java.time.Instant? get() = updated?.toInstant()

    /**
     * Compares content only: id, guid and updated are ignored, and a null title matches an empty
     * one.
     */
    fun isSameItem(other: UserListItem): Boolean =
        this.aboutId == other.aboutId &&
            this.description == other.description &&
            this.index == other.index &&
            (this.title ?: "") == (other.title ?: "")

    // Last "/"-separated segment of the id; an item without id cannot be deleted.
    val deleteId: String
        get() = this.id?.split("/")?.lastOrNull()
            ?: this.id
            ?: throw IllegalStateException("Item without ID cannot be deleted - $this")
}
