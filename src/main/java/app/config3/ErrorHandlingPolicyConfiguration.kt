/*
 * Carries optional retry count and delay settings in milliseconds, deserialized with
 * kotlinx.serialization.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null when its key is absent.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.ErrorHandlingPolicyConfiguration")
data class ErrorHandlingPolicyConfiguration(
        val minimumLoadableRetryCount: Int? = null,

        val retryDelayIncrementMs: Long? = null,

        val maxRetryDelayMs: Long? = null,

        val retryDelayAfterPlaybackExceptionMs: Long? = null
)
