package parental.model

import kotlinx.serialization.Serializable

/**
 * The texts of the PIN request the service shows the user for an unblock.
 */
@Serializable
data class ParentalUnblockMessages(
    val header: String,
    val description: String,
    val comfortFeatureLabel: String? = null
) : UserActionData
