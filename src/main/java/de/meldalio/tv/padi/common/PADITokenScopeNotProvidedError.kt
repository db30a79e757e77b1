package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Reports PADITokenScopeNotProvidedError, not the base ID.
 */
class PADITokenScopeNotProvidedError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADITokenScopeNotProvidedError
}
