/*
 * Base error for GalveNia failures; every subclass reports the shared GalveNiaError ID unless it
 * overrides errorID.
 */
package de.meldalio.tv.galveNia.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

abstract class GalveNiaError(message: String) :
    BaseError(
        message,
    ) {
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.GalveNiaError
}
