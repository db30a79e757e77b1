/*
 * Root Throwable for these errors: subclasses override errorID and may override
 * getResponseCodeText, while an HTTP status and an endpoint can each be attached once after
 * construction.
 */
package de.meldalio.errorhandling

import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.net.http.HttpStatusCodes
import app.codeid.ErrorId

abstract class BaseError(
    message: String? = null,
    cause: Throwable? = null,
    private val misc: String? = null
) : Throwable(message, cause) {

    open val errorID: ErrorId = GlobalErrorIDs.BaseError

    /**
     * Reads null until assigned, and a second assignment throws.
     */
    var httpStatusCode: HttpStatusCodes? by HttpStatusCodeDelegate()
    var endPoint: String? by EndPointDelegate()

    open fun getResponseCodeText(): String? = null

    fun getMisc(): String? = misc
}
