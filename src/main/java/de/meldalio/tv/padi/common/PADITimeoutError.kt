package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADITimeoutError, not the base ID.
 */
class PADITimeoutError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADITimeoutError
}
