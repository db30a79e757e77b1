/*
 * Gives the ServiceClientYoutube companion the class identifier that search passes to measurement.
 */
package de.meldalio.tv.youtube.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

fun ServiceClientYoutube.Companion.getClassId() = GlobalClassIDs.ServiceClientYoutube
