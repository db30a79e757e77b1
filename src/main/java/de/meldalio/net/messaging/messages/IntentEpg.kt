/*
 * Describes an intent for the /appcore/epg path: pathname defaults to appcore_epg, and each other
 * field is optional and defaults to null.
 */
package de.meldalio.net.messaging.messages

import messages.Intent2
import kotlinx.serialization.Serializable

@Serializable
public data class IntentEpg(
	override val pathname: IntentPayloadType = IntentPayloadType.appcore_epg,

	val channelId: String? = null,
	val channelName: String? = null,
	val channelNumber: String? = null,
	val time: Long? = null,
	val timeMode: String? = null
) : Intent2
