/*
 * Defines the log tag used by the companion's reserve logging and retry handling.
 */
package app.mps.backend

val ServiceClientCacheMps.Companion.TAG: String
    get() = "ServiceClientCacheMps"
