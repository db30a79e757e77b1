/*
 * Geolocation-blocked failure: a CTSError with a required message, reporting its own global error
 * identifier.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when GeoLocation ist blocked
 */
class CTSSelectorServiceGeoLocationBlockedError(message: String) : CTSError(message) {

    override val errorID: ErrorId = GlobalErrorIDs.CTSSelectorServiceGeoLocationBlockedError
}
