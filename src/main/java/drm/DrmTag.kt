package drm

/**
 * Defined on the companion so callers log under one fixed tag.
 */
internal val OfflineDrmManager.Companion.TAG: String
    get() = "OfflineDrmManager"
