/*
 * Supplies the fixed log tag used by ServiceClientCacheDET's companion methods.
 */
package de.meldalio.tv.det.backend

internal val ServiceClientCacheDET.Companion.tag: String
    get() = "ServiceClientCacheDET"
