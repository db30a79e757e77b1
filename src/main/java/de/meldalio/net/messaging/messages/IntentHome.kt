package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

/**
 * Used in [IntentPayloadType.appcore_home] messages.
 */
@Serializable
public data class IntentHome(override val pathname: IntentPayloadType = IntentPayloadType.appcore_home, val menuId: String? = null): Intent2
