/*
 * Maps ServiceClientWatermark's companion to its GlobalClassIDs entry for monitoring.
 */
package de.meldalio.tv.watermark.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

val ServiceClientWatermark.Companion.classID: GlobalClassIDs
    get() {
        return GlobalClassIDs.ServiceClientWatermark
    }
