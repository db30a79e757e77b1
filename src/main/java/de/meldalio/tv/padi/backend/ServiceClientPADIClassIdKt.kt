package de.meldalio.tv.padi.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Global class identifier for ServiceClientPADI, exposed through its companion object.
 */
val ServiceClientPADI.Companion.classID: GlobalClassIDs
	get() = GlobalClassIDs.ServiceClientPADI
