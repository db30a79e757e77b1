/*
 * Error for an invalid access token, carrying only a caller-supplied message and its error ID.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3InvalidAccessTokenError(message: String) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3InvalidAccessTokenError
}
