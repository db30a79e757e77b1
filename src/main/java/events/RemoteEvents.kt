package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/** An event as the remote service pushes it to the bound apps (JSON, its kind under the class discriminator). */
interface RemoteEvent

/** A monitoring event: its type, the screen it names (navigation), its correlation id and time (epoch ms). */
@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.MonitoringEvent")
data class MonitoringRemoteEvent(
    val eventType: String,
    val screenName: String? = null,
    val correlationId: String? = null,
    val timestamp: Long,
) : RemoteEvent

/** The serializers of the events the remote service pushes. */
fun eventSerializersModule(): SerializersModule = SerializersModule {
    polymorphic(RemoteEvent::class) {
        subclass(MonitoringRemoteEvent::class)
    }
}
