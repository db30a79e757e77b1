/*
 * Adds a module-internal TAG string to ServiceClientPADI's companion object.
 */
package de.meldalio.tv.padi.backend

internal val ServiceClientPADI.Companion.TAG: String
	get() = "ServiceClientPADI"
