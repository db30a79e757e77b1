package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports SDPConnectionRefusedError, not the base ID.
 */
class SDPConnectionRefusedError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.SDPConnectionRefusedError
}
