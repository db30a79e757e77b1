/*
 * Defines a GCP error type with a default message that always reports the global GcpError ID.
 */
package de.meldalio.tv.gcp.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class GcpError (message: String = "GCP Error", cause: Throwable? = null) : BaseError(message, cause) {
  override val errorID: ErrorId = GlobalErrorIDs.GcpError
}
