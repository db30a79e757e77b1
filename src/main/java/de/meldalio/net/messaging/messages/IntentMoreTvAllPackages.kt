package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

/**
 * Used in [IntentPayloadType.appcore_moreTvAllPackages] messages.
 */
@Serializable
public data class IntentMoreTvAllPackages(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_moreTvAllPackages
) : Intent2
