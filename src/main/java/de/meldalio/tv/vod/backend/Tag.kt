/*
 * Gives the VOD service client a fixed log tag string through its companion object.
 */
package de.meldalio.tv.vod.backend

internal val ServiceClientVod.Companion.tag: String
    get() = "ServiceClientVod"
