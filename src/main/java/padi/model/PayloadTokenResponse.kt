package padi.model

import kotlinx.serialization.Serializable

/** The payload of a token answer; nothing reads its content. */
@Serializable
class PayloadTokenResponse
