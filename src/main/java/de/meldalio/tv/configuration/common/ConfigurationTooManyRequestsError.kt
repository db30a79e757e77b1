package de.meldalio.tv.configuration.common

import kotlin.time.Duration

import de.meldalio.annotation.identifier.GlobalErrorIDs

/**
 * Occurs if too many requests are send in short time.
 */
class ConfigurationTooManyRequestsError internal constructor (message: String, val retryAfter: Duration?, cause: Throwable? = null) : ConfigurationBaseError(message, cause) {
    /**
     * retryAfter is nullable, so a handler must cope with a missing wait duration.
     */
    override val errorID = GlobalErrorIDs.ConfigurationTooManyRequestsError
}
