/*
 * PADIError subclass whose errorID reports GlobalErrorIDs.PADIInvalidUriError; message and cause
 * pass through unchanged.
 */
package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PADIInvalidUriError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADIInvalidUriError
}
