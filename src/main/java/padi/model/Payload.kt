package padi.model

import kotlinx.serialization.Serializable

/** The payload of a PADI answer; an error answer carries the partner's error in it. */
@Serializable
data class Payload(
    val netflixError: NetflixError? = null
)
