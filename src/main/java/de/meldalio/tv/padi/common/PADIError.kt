/*
 * Abstract base that hands message and cause to BaseError; errorID is GlobalErrorIDs.PADIError
 * unless a subclass overrides it.
 */
package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class PADIError(message: String? = null, cause: Throwable? = null) :
	BaseError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADIError
}
