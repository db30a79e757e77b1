/*
 * Adds a TAG string property to ServiceClientCachePADI's companion object.
 */
package de.meldalio.tv.padi.backend

val ServiceClientCachePADI.Companion.TAG: String
	get() = "ServiceClientCachePADI"
