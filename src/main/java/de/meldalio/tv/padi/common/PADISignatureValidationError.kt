package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADISignatureValidationError, not the base ID.
 */
class PADISignatureValidationError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADISignatureValidationError
}
