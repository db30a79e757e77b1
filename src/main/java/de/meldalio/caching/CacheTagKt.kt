/*
 * Gives CacheHashMap's companion the fixed tag used in its log messages.
 */
package de.meldalio.caching

val CacheHashMap.Companion.TAG: String
    get() = "CacheHashMap"
