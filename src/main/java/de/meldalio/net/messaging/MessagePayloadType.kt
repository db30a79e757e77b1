/*
 * Names the kinds of message payload. kotlinx.serialization reads and writes each constant by its
 * @SerialName string, not by the Kotlin name, so those strings make up the wire format.
 */
package de.meldalio.net.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class MessagePayloadType {
	/**
	 * Each constant name is its serial name with dots written as underscores.
	 */
	@SerialName("services.empty")
	services_empty,

	@SerialName("services.instrumentation.getstatus")
	services_instrumentation_getstatus,

	@SerialName("services.instrumentation.returnstatus")
	services_instrumentation_returnstatus,

	@SerialName("services.instrumentation.snapshot")
	services_instrumentation_snapshot,

	@SerialName("services.test")
	services_test,

	@SerialName("services.keyevent.sendkey")
	services_keyevent_sendkey,

	@SerialName("services.route.startintent")
	services_route_startintent,

	@SerialName("services.editorialcontent.documentgroup")
	services_editorialcontent_documentgroup
}
