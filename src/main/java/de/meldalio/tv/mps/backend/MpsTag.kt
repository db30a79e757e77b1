/*
 * Adds a TAG extension on ServiceClientMps.Companion; the getter returns the same literal every
 * call.
 */
package de.meldalio.tv.mps.backend

val ServiceClientMps.Companion.TAG: String
    get() = "ServiceClientMps"
