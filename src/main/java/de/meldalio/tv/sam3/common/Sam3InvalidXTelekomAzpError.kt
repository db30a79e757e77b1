/*
 * Error for an invalid azp value whose message defaults to its class name when none is given.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3InvalidXTelekomAzpError(message: String = "Sam3InvalidXTelekomAzpError") :
    Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3InvalidXTelekomAzpError
}
