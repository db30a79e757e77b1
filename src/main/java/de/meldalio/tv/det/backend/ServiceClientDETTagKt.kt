/*
 * Supplies the fixed log tag string for ServiceClientDET's companion object.
 */
package de.meldalio.tv.det.backend

internal val ServiceClientDET.Companion.tag: String
    get() = "ServiceClientDET"
