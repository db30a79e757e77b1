package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

/**
 * Used in [IntentPayloadType.appcore_home] messages.
 */
@Serializable
public data class IntentHome(override val pathname: IntentPayloadType = IntentPayloadType.appcore_home, val menuId: String? = null): Intent2 {
    /** The home page opened at its menu entry [section] (the form the continue-watching demo sends). */
    constructor(section: String) : this(menuId = section)
}
