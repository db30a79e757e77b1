/*
 * Error for a back-channel timeout that carries only its fixed message and error ID.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3BackChannelTimeoutError : Sam3Error("Sam3BackChannelTimeout") {
    override val errorID = GlobalErrorIDs.Sam3BackChannelTimeoutError
}
