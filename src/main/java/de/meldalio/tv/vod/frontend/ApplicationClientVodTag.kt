/*
 * Supplies a fixed log tag string as an extension on ApplicationClientVod's companion.
 */
package de.meldalio.tv.vod.frontend

internal val ApplicationClientVod.Companion.TAG: String
    get() = "ApplicationClientVod"
