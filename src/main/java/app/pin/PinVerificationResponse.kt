/*
 * Wraps decoded PIN verification content and offers a fallback response whose result is Unknown.
 */
package app.pin

import de.meldalio.tv.ala.common.PinVerificationResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.ala.common.PinVerificationResponse")
data class PinVerificationResponse(
    val messageContent: PinVerificationContent
) {
    internal companion object {
        /**
         * Built once, so each read of default returns this instance, whose action is null.
         */
        private val DEFAULT = PinVerificationResponse(
            messageContent = PinVerificationContent(
                result = PinVerificationResult.Unknown
            )
        )

        val default: PinVerificationResponse get() = DEFAULT
    }
}
