package de.meldalio.tv.vod.backend

import kotlinx.serialization.json.JsonBuilder

/**
 * Unknown keys are ignored and relaxed JSON is accepted, so extra response fields never fail
 * decoding.
 */
internal object JsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(p1: JsonBuilder) {
        p1.ignoreUnknownKeys = true
        p1.isLenient = true
    }
}
