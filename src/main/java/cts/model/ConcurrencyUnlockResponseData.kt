/*
 * Holds the optional id from a concurrency unlock response, serialized under a fixed name.
 * Equality, hash and text form all depend on that id alone.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.ConcurrencyUnlockResponseData")
class ConcurrencyUnlockResponseData(private val id: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConcurrencyUnlockResponseData) return false

        return id == other.id
    }

    override fun toString(): String {
        return "ConcurrencyUnlockResponseData(id=$id)"
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, so two null-id instances are equal and hash alike.
        return id?.hashCode() ?: 0
    }
}
