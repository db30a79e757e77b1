package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADITimestampError, not the base ID.
 */
class PADITimestampError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADITimestampError
}
