/*
 * PADIError subclass that overrides errorID with GlobalErrorIDs.PADIMessageContentValidationError
 * and forwards message and cause unchanged.
 */
package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PADIMessageContentValidationError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADIMessageContentValidationError
}
