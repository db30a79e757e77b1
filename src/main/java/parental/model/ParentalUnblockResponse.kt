package parental.model

import de.meldalio.tv.pin.common.ParentalUnblockErrorReason

/**
 * The answer to a ParentalUnblockRequest: unblocked only after a correct PIN (or an active
 * comfort feature); errorReason tells why not.
 */
data class ParentalUnblockResponse(
    val unblocked: Boolean,
    val isActivateComfortFeature: Boolean = false,
    val errorReason: ParentalUnblockErrorReason? = null
)
