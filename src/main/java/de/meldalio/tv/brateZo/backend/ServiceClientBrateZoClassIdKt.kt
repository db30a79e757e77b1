/*
 * Maps the client's companion to its global class identifier for monitoring.
 */
package de.meldalio.tv.brateZo.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

fun ServiceClientBrateZo.Companion.classID(): GlobalClassIDs = GlobalClassIDs.ServiceClientBrateZo
