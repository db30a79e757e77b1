/*
 * Invalid-auth-token failure that keeps the MetaInfoVersion it was raised with as a public
 * property, alongside a required message.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

/**
 * Thrown when an invalid authentication token error occurs
 */
class CTSSelectorServiceInvalidAuthTokenError(
	message: String,
	val version: MetaInfoVersion
) : CTSError(message = message) {

	override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceInvalidAuthTokenError
}
