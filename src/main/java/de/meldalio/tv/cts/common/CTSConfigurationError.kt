/*
 * Configuration failure whose response code text comes from the reason it was built with.
 */
package de.meldalio.tv.cts.common

import app.codeid.ErrorId
import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Thrown when a configuration error occurs
 */
class CTSConfigurationError(message: String, private val reason: ErrorReason) : CTSError(message) {

    override val errorID: ErrorId = GlobalErrorIDs.CTSConfigurationError

    enum class ErrorReason(val id: String) {
        Unknown("1"),
        InvalidUrl("2"),
    }

    /**
     * Reports the reason's id string; for example, InvalidUrl yields "2".
     */
    override fun getResponseCodeText() = reason.id
}
