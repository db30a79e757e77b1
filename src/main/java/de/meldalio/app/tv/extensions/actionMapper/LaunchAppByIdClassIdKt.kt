/*
 * Supplies the global class ID that LaunchAppByIdHandler uses when reporting parameter failures.
 */
package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.annotation.identifier.GlobalClassIDs

fun LaunchAppByIdHandler.Companion.getClassID() = GlobalClassIDs.LaunchAppIdHandler
