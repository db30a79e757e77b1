package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADIServiceUnavailableError, not the base ID.
 */
class PADIServiceUnavailableError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADIServiceUnavailableError
}
