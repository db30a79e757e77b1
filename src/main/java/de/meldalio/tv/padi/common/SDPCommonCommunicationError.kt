package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports SDPCommonCommunicationError, not the base ID.
 */
class SDPCommonCommunicationError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.SDPCommonCommunicationError
}
