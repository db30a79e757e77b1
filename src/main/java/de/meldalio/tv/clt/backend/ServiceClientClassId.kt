/*
 * Exposes the global class ID that monitoring uses for this client.
 */
package de.meldalio.tv.clt.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

val ServiceClientCLT.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ServiceClientCLT
