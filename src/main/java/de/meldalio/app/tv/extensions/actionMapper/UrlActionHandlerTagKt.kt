/*
 * Gives UrlActionHandler's companion a fixed TAG string through a getter.
 */
package de.meldalio.app.tv.extensions.actionMapper

public val UrlActionHandler.Companion.TAG: String
    get() = "UrlActionHandler"
