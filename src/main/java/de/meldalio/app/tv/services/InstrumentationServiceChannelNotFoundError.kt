/*
 * An instrumentation error for a channel that is not found. Message and cause default to null, and
 * errorID reports its own global id.
 */
package de.meldalio.app.tv.services

import de.meldalio.annotation.identifier.GlobalErrorIDs

class InstrumentationServiceChannelNotFoundError(message: String? = null, cause: Throwable? = null) :
    InstrumentationServiceError(message, cause) {
    override val errorID: GlobalErrorIDs
        get() = GlobalErrorIDs.InstrumentationServiceChannelNotFoundError

}
