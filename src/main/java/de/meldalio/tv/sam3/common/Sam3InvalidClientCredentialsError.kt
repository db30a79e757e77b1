/*
 * Error for invalid client credentials, carrying only a caller-supplied message and its error ID.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3InvalidClientCredentialsError(message: String) : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3InvalidClientCredentialsError
}
