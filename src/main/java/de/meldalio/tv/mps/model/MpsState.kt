/*
 * Payment states paired with their wire strings and serialized through MpsStateLookup.
 */
package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable

@Serializable(with = MpsStateLookup::class)
enum class MpsState(val state: String) {
    Initialized("INITIALIZED"),
    Pending("PENDING"),
    Reserved("RESERVED"),
    Claimed("CLAIMED"),
    Cancelled("CANCELLED"),
    Refunded("REFUNDED"),
    Finalized("FINALIZED"),
    Error("ERROR"),
    /**
     * Unknown stores the four-letter text "null", not a Kotlin null.
     */
    Unknown("null"),
}
