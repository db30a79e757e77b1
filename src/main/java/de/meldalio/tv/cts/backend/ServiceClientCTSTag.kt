/*
 * Extension property that gives the ServiceClientCTS companion a fixed TAG equal to its class
 * name.
 */
package de.meldalio.tv.cts.backend

val ServiceClientCTS.Companion.TAG: String
    get() {
        return "ServiceClientCTS"
    }
