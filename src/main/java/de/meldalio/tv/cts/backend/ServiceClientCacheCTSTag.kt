/*
 * Extension property that gives the ServiceClientCacheCTS companion a fixed TAG equal to its class
 * name.
 */
package de.meldalio.tv.cts.backend

val ServiceClientCacheCTS.Companion.TAG: String
    get() {
        return "ServiceClientCacheCTS"
    }
