/*
 * License-not-granted failure: a CTSError with a required message, reporting its own global error
 * identifier.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when license is not granted
 */
class CTSSelectorServiceLicenseNotGrantedError(message: String) : CTSError(message) {

    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceLicenseNotGrantedError
}
