/*
 * Device part of token parameters; decoding requires id, model and os, since none has a default.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.TokenDeviceParams")
data class TokenDeviceParams(
    val id: String,
    val model: String,
    val os: String
)
