/*
 * ServiceClientCachePADI2's log calls use this, so they carry the "ServiceClientContextPADI" tag.
 */
package de.meldalio.tv.padi.backend

val ServiceClientCachePADI2.Companion.TAG: String
	get() = "ServiceClientContextPADI"
