package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADISessionInformationNotProvidedError, not the base ID.
 */
class PADISessionInformationNotProvidedError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADISessionInformationNotProvidedError
}
