/*
 * Adds a classID extension on ServiceClientMps.Companion that returns the fixed ServiceClientMps
 * ID.
 */
package de.meldalio.tv.mps.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

val ServiceClientMps.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ServiceClientMps
