/*
 * Exposes RemoteTvServiceV1's identifier from GlobalClassIDs through its companion object.
 */
package de.meldalio.garbelor.androidtv.services

import de.meldalio.annotation.identifier.GlobalClassIDs

val RemoteTvServiceV1.Companion.classID
    get() = GlobalClassIDs.RemoteTvServiceV1
