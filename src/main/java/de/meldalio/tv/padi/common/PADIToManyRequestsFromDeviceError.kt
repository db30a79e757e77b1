package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADIToManyRequestsFromDeviceError, not the base ID.
 */
class PADIToManyRequestsFromDeviceError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADIToManyRequestsFromDeviceError
}
