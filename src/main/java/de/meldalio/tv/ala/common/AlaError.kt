/*
 * Common base for ALA errors, reporting the shared AlaError ID unless a subclass overrides it.
 */
package de.meldalio.tv.ala.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class AlaError(message: String) : BaseError(message) {
  override val errorID: ErrorId = GlobalErrorIDs.AlaError
}
