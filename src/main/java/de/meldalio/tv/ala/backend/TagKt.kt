/*
 * Gives ServiceClientAla's companion a constant log tag string, returned by a getter.
 */
package de.meldalio.tv.ala.backend

public val ServiceClientAla.Companion.TAG: String
  get() = "ServiceClientAla"
