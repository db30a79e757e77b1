package app.pin

import account.LoginResult
import de.meldalio.tv.ala.common.AlaAction
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import meta.info.cache.ServiceResult

/** A PIN check: sent like ChangePinParameters, with the PIN as the value; the token stays local. */
@Serializable
@SerialName("de.meldalio.tv.ala.common.VerifyPinParameters")
data class VerifyPinParameters(
    @Required val action: String = AlaAction.VerifyPin.getAction(),
    @SerialName("value") val pin: String? = null,
    @Transient val loginResult: ServiceResult<LoginResult>? = null
)
