/*
 * Gives the ObservableConnectionManager companion a fixed name string through a getter.
 */
package de.meldalio.rxjava

val ObservableConnectionManager.Companion.connectionTag : String
  get() = "ObservableConnectionManager"
