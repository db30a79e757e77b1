package cache

import kotlinx.serialization.json.Json

/**
 * A single top-level instance, built once and shared by every user.
 */
public val json: Json = Json { ignoreUnknownKeys = true }

/** The same shared instance, for callers that name it as JsonConfig.json. */
object JsonConfig {
    val json: Json get() = cache.json
}
