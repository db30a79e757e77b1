/*
 * Gives the ObservableCacheManager companion a fixed name string through a getter.
 */
package de.meldalio.rxjava

val ObservableCacheManager.Companion.managerTag : String
  get() = "ObservableCacheManager"
