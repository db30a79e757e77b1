/*
 * Json options that let decoding skip unknown keys and make encoding write default-valued
 * properties.
 */
package de.meldalio.tv.cts.backend

import kotlinx.serialization.json.JsonBuilder

object JsonSettings : (JsonBuilder) -> Unit {
    fun configure(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.encodeDefaults = true
    }

    override fun invoke(json: JsonBuilder) = configure(json)
}
