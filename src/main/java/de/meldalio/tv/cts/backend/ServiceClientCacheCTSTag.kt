package de.meldalio.tv.cts.backend

/**
 * Constant log tag, the same string on every access.
 */
val ServiceClientCacheCTS.CacheLogger.TAG: String
    get() {
        return "ServiceClientCacheCTS"
    }
