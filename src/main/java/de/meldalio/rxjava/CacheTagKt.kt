/*
 * Supplies the fixed tag that ObservableCache passes to Logger.verbose and track.
 */
package de.meldalio.rxjava

val ObservableCache.Companion.cacheTag : String
  get() = "ObservableCache"
