/*
 * Gives ServiceClientCacheCLT's companion a fixed log tag.
 */
package clt.cache

/**
 * Used as the tag argument of retryWithTimer in cacheSource.
 */
val ServiceClientCacheCLT.Companion.TAG: String
    get() = "ServiceClientCacheCLT"
