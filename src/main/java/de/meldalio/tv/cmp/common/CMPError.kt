/*
 * Abstract base for CMP errors: it passes message and cause to BaseError and tags errors with
 * GlobalErrorIDs.CMPError.
 */
package de.meldalio.tv.cmp.common

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

/**
 * Base CMP Error.
 */
abstract class CMPError(message: String?, cause: Throwable?) : BaseError(message, cause) {

    /**
     * Subclasses such as CMPActivityError override this ID to report their own GlobalErrorIDs
     * entry.
     */
    override val errorID: GlobalErrorIDs = GlobalErrorIDs.CMPError
}
