/*
 * A BaseError with its own error ID that also carries an integer response code, which it exposes
 * as text for error reporting.
 */
package de.meldalio.cmp

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError

class CMPProfileSynchronizationError(
    message: String? = null,
    private val responseCode: Int,
    cause: Throwable? = null,
    misc: String? = null
) : BaseError(message, cause, misc) {

    override val errorID = GlobalErrorIDs.CMPProfileSynchronizationError

    /**
     * Gives the code in decimal, for example 503 becomes "503", so this subclass never returns the
     * base default of null.
     */
    override fun getResponseCodeText(): String {
        return responseCode.toString()
    }
}
