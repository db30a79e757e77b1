/*
 * Configures a Json builder to skip unknown keys and accept lenient input.
 */
package de.meldalio.tv.vod.backend

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurator : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
    }
}
