/*
 * PADIError subclass that overrides errorID with GlobalErrorIDs.PADICountryCodeNotProvidedError
 * and forwards message and cause unchanged.
 */
package de.meldalio.tv.padi.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class PADICountryCodeNotProvidedError(message: String? = null, cause: Throwable? = null) : PADIError(message, cause) {
	override val errorID: GlobalErrorIDs = GlobalErrorIDs.PADICountryCodeNotProvidedError
}
