package de.meldalio.tv.ala.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

/**
 * Common base for ALA errors. Subclasses override errorID to tell failure kinds apart.
 */
abstract class AlaError(message: String) : BaseError(message) {
  private val errorID: GlobalErrorIDs = GlobalErrorIDs.AlaError
}
