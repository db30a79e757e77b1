package meta.info.cache

/**
 * Cache tag
 */
val CachedServiceResult.Companion.TAG: String get() = "MetaInfoCache"
