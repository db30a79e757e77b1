/*
 * An AlaError that holds a MetaInfoVersion and reports the AlaUnknownError ID instead of the base
 * ID.
 */
package de.meldalio.tv.ala.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

class AlaUnknownError(
  message: String,
  private val version: MetaInfoVersion
) : AlaError(message) {
  override val errorID: GlobalErrorIDs = GlobalErrorIDs.AlaUnknownError
}
