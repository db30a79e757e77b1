/*
 * Binds the ServiceClientGalveNia companion to its entry in GlobalClassIDs.
 */
package de.meldalio.tv.galveNia.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

fun ServiceClientGalveNia.Companion.classID() = GlobalClassIDs.ServiceClientGalveNia
