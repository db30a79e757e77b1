/*
 * Error for a rejected refresh token whose response code is "1" only when invalidByPin is true,
 * and null when it is false or null.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3InvalidRefreshTokenError(
    message: String,
    private val invalidByPin: Boolean? = null
) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3InvalidRefreshTokenError

    override fun getResponseCodeText(): String? = when (invalidByPin) {
            true -> "1"
            else -> null
        }
}
