/*
 * Gives RestClientKotlin a fixed log tag through its companion object.
 */
package de.meldalio.net.http.client

internal val RestClientKotlin.Companion.TAG: String
    get() = "RestClientKotlin"
