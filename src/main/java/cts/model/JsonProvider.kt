/*
 * Shared Json configuration that writes default values and skips unknown keys.
 */
package cts.model

import kotlinx.serialization.json.Json

object JsonProvider {

    val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }
}
