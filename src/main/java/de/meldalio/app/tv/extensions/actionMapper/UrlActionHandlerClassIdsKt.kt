/*
 * Gives UrlActionHandler's companion its fixed global class identifier.
 */
package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.annotation.identifier.GlobalClassIDs

public val UrlActionHandler.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.UrlActionHandler
