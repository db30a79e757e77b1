package cache

import ff.Json

/**
 * A single top-level instance, built once and shared by every user.
 */
public val json: Json = Json { g(true) }
