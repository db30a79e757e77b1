package de.meldalio.tv.galveNia.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import meta.info.cache.MetaInfoVersion

class GalveNiaUnknownError(
    message: String,
    private val version: MetaInfoVersion,
) : GalveNiaError(message) {
    /**
     * Reports its own error ID instead of the shared GalveNiaError one.
     */
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.GalveNiaUnknownError
}
