/*
 * Adds an internal classID to ServiceClientPADI's companion, mapped to its GlobalClassIDs entry.
 */
package de.meldalio.tv.padi.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

internal val ServiceClientPADI.Companion.classID: GlobalClassIDs
	get() = GlobalClassIDs.ServiceClientPADI
