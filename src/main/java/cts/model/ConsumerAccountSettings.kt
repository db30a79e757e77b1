package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Account settings of a consumer, with its personas, managed settings and CVP settings.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.ConsumerAccountSettings")
data class ConsumerAccountSettings(
    val id: String,
    val name: String? = null,
    val maxPersonas: Int = 1,
    val personas: List<Persona> = emptyList(),
    val managedSettings: Map<String, String> = emptyMap(),
    val cvpSettings: CvpSettings = CvpSettings()

) {
    /**
     * Convenience property to return the subscriber type from managedSettings if present.
     */
    val subscriberType: String?
        get() =  managedSettings["subscriberType"]
}
