package de.meldalio.tv.cts.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when no asset type format matches
 */
class CTSSelectorServiceNoAssetTypeFormatMatchesError(message: String) : CTSError(message) {

    /**
     * Overridden so this error reports its own ID, not the CTSError one.
     */
    private val errorID = GlobalErrorIDs.CTSSelectorServiceNoAssetTypeFormatMatchesError
    override fun getErrorID() = errorID
}
