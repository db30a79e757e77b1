package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

/**
 * Used in [IntentPayloadType.appcore_belvilia] messages.
 */
@Serializable
public data class IntentBelviLia(
    override val pathname: IntentPayloadType = IntentPayloadType.appcore_belvilia,

    /**
     * Top level index of the menu.
     */
    val topLevelIndex: String? = null,

    /**
     * Second level index of the menu.
     */
    val secondLevelIndex: String? = null,

    /**
     * Jump to a specific help and contact menu ID.
     */
    val menuId: String? = null,

    /**
     * Should the content be initially focused upon entering.
     */
    val contentShouldHaveFocus: Boolean = false,
) : Intent2
