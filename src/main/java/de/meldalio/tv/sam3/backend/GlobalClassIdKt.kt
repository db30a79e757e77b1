/*
 * Gives ServiceClientSam's companion a classID that resolves to GlobalClassIDs.ServiceClientSam.
 */
package de.meldalio.tv.sam3.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Getter-only, so no backing field is stored.
 */
internal val ServiceClientSam.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ServiceClientSam
