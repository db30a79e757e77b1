package padi.model

import kotlinx.serialization.Serializable

/** The signed part of a token request: the device's ESN and the intents asked for. */
@Serializable
data class PayloadTokenRequest(
    val esn: String,
    val listOfIntents: List<String>
)
