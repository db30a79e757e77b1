package compose.router

import kotlinx.serialization.json.Json

/**
 * JSON instance used for the router's serialization.
 */
internal val json: Json = Json { ignoreUnknownKeys = true }
