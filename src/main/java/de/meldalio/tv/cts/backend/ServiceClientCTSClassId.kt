/*
 * Extension property that gives the ServiceClientCTS companion its fixed GlobalClassIDs entry.
 */
package de.meldalio.tv.cts.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

val ServiceClientCTS.Companion.classID: GlobalClassIDs
    get() {
        return GlobalClassIDs.ServiceClientCTS
    }
