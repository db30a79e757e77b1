/*
 * Holds comfort feature settings in a serializable data class whose three enum fields use the
 * integer enum serializers beside it. The companion decodes with JsonProvider.json and falls back
 * to one shared default instance.
 */
package de.meldalio.tv.cts.model

import cts.model.JsonProvider
import de.meldalio.util.log.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * JSON keys match the property names except contentTypeForComfortFeature, which is read from
 * contentTypeforComfortfeature. Keys absent from the input take the constructor defaults, e.g.
 * timeDuration 4 * 60 * 60 = 14400.
 */
@Serializable
data class PconComfortFeatureConfiguration(
    val name: String = "ComfortFeature",
    @Serializable(with = LockTypeSerializer::class)
    val lockType: PconLockType = PconLockType.Lock,
    val timeFrame: String? = null,
    val isActive: Boolean = true,
    @Serializable(with = ComfortModeSerializer::class)
    val comfortFeatureMode: PconComfortFeatureMode = PconComfortFeatureMode.Duration,
    @SerialName("contentTypeforComfortfeature")
    @Serializable(with = ContentTypeSerializer::class)
    val contentTypeForComfortFeature: PconComfortFeatureContentType? =  null,
    val timeDuration: Int? = 4 * 60 * 60,
    val activeEnhancedPCONPINChecking: Boolean? = null,
    val enableEnhancedPCONPINChecking: Boolean? = null
) {
    companion object {

        /**
         * Repeats the constructor defaults field by field, so a change to either set of defaults
         * must be copied to the other.
         */
        private val DEFAULT =
            PconComfortFeatureConfiguration(
                name = "ComfortFeature",
                lockType = PconLockType.Lock,
                timeFrame = null,
                isActive = true,
                comfortFeatureMode = PconComfortFeatureMode.Duration,
                contentTypeForComfortFeature = null,
                timeDuration = 4 * 60 * 60,
                activeEnhancedPCONPINChecking = null,
                enableEnhancedPCONPINChecking = null
            )

        val default: PconComfortFeatureConfiguration
            get() = DEFAULT

        // Falls back to the default configuration when the string cannot be decoded.
        fun decodeFromString(data: String): PconComfortFeatureConfiguration {
            return try {
                JsonProvider.json.decodeFromString<PconComfortFeatureConfiguration>(data)
            } catch (t: Throwable) {
                // Throwable is caught, so any failure, not only malformed JSON, logs the whole
                // input and returns the same immutable default instance.
                Logger.e(TAG) { "unable to decode from String: $data" }
                default
            }
        }
    }
}
