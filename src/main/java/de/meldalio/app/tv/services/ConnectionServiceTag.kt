/*
 * Supplies a fixed log tag string through a companion extension property.
 */
package de.meldalio.app.tv.services

val ConnectionService.Companion.TAG
    get() = "ConnectionService"
