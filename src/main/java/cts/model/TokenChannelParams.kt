/*
 * Channel part of token parameters; id defaults to Tv but, being @Required, must still appear in
 * decoded input.
 */
package cts.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.TokenChannelParams")
data class TokenChannelParams(
    @Required
    val id: String = "Tv"
)
