/*
 * Provides the log tag used by the client's parsing error handler.
 */
package de.meldalio.tv.brateZo.backend

val ServiceClientBrateZo.Companion.TAG: String
    get() = "ServiceClientBrateZo"
