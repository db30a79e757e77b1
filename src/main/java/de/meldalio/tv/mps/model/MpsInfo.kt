package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable
import serializers.EnumStringSerializer

@Serializable(with = MpsInfoSerializer::class)
enum class MpsInfo(val type: String) {
    AttributeMissing("ATTRIBUTE_MISSING"),
    AttributeInvalid("ATTRIBUTE_INVALID"),
    InsufficientFunds("INSUFFICIENT_FUNDS"),
    /**
     * Serialized text is NOT_FOUND, which differs from the entry name.
     */
    ContractNotFound("NOT_FOUND"),
    TooManyRetries("TOO_MANY_RETRIES"),
    /**
     * The literal text null, which is also the serializer's fallback for unlisted types.
     */
    Unknown("null"),
}

// Maps the raw type string to an entry, falling back to Unknown
private object MpsInfoSerializer : EnumStringSerializer<MpsInfo>(MpsInfo.entries, { it.type }, MpsInfo.Unknown)
