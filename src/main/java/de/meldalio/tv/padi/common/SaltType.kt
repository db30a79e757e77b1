package de.meldalio.tv.padi.common

import kotlinx.serialization.Serializable

/** The two salts the PADI service hands out; key() is the name sent in a salt request. */
@Serializable
enum class SaltType(private val key: String) {
    HMACKey("HMACKey"),
    ID("ID");

    fun key(): String = key
}
