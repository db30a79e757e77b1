/*
 * Supplies the fixed log tag that LoggingEventListener writes under.
 */
package de.meldalio.net.http.client

internal val LoggingEventListener.Companion.TAG: String
    get() = "RestClientEventListener"
