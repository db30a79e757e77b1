/*
 * Supplies the TAG that updateCache passes to Logger.debug, as a companion extension.
 */
package de.meldalio.tv.search.backend

val ServiceClientCacheSearch.Companion.TAG: String
    get() = "ServiceClientCacheSearch"
