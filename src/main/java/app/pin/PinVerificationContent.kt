package app.pin

import de.meldalio.tv.ala.common.PinVerificationResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * result has no default and must be present; PinVerificationResultSerializer encodes it.
 */
@Serializable
@SerialName("de.meldalio.tv.ala.common.PinVerificationContent")
data class PinVerificationContent(
    val action: String? = null,
    @Serializable(with = PinVerificationResultSerializer::class)
    val result: PinVerificationResult
) {
    /** The result under the name the user PIN change reads it by. */
    val verificationResult: PinVerificationResult get() = result
}
