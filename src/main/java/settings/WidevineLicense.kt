/*
 * Stores a Widevine license as a serializable settings record, with the key set kept as Base64
 * text. An optional key start time and duration give a key end time. The remaining-time properties
 * measure from Instant.now() to the stored end times and never go below zero.
 */
package settings

import app.datetime.formatInstant
import app.time.between
import codec.Base64Codec
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.DurationStringSerializer
import serializers.InstantSerializer
import java.time.Duration
import java.time.Instant
import java.util.Date
import kotlin.text.Charsets

@Serializable
@SerialName("de.meldalio.android.compose.storage.WidevineLicense")
data class WidevineLicense(
    /** Base64 encoded key set id */
    val keySetId: String,
    val releasePid: String,
    val streamUri: String,
    val timestamp: Long = Date().time,
    @Serializable(with = InstantSerializer::class)
    val licenseEndTime: Instant,
    @Serializable(with = InstantSerializer::class)
    val keyStartTime: Instant? = null,
    @Serializable(with = DurationStringSerializer::class)
    val keyDuration: Duration? = null
) : SettingsModel {
    /**
     * Accepts raw key set bytes and Base64-encodes them into keySetId; keySetBytes decodes them
     * again.
     */
    constructor(
        keySetArray: ByteArray,
        releasePid: String,
        streamUri: String,
        timestamp: Long = Date().time,
        licenseEndTime: Instant,
        keyStartTime: Instant? = null,
        keyDuration: Duration? = null
    ) : this(Base64Codec.encoder.encode(keySetArray), releasePid, streamUri, timestamp, licenseEndTime, keyStartTime, keyDuration)

    val keySetBytes: ByteArray
        get() = Base64Codec.decoder.decode(keySetId)

    // ByteArrays toString is not useable, so in case we need a readable version it is cached here
    val keySetArrayString = keySetBytes.toString(Charsets.UTF_8)

    /**
     * This is set only when both start and duration exist: a start of 10:00 plus PT2H gives 12:00.
     * Being transient, it is left out of serialization and rebuilt from those two fields.
     */
    @Transient
    val keyEndTime: Instant? = if (keyStartTime == null || keyDuration == null) null else keyStartTime.plus(keyDuration)

    /**
     * calculates the remaining duration of this widevine key
     *
     * @return the remaining duration or null if this is not a temporary key
     */
    val remainingKeyDuration: Duration?
        get() = Instant.now().let { now ->
            now.between(keyEndTime)?.coerceAtLeast(Duration.ZERO)
        }

    /**
     * Clamps a past licenseEndTime to zero, and falls back to zero when between yields null, so
     * the result is never null.
     */
    val remainingLicenseTime: Duration
        get() = Instant.now().let { now ->
            now.between(licenseEndTime)?.coerceAtLeast(Duration.ZERO)
        } ?: Duration.ZERO

    /**
     * Prints the key set as UTF-8 text and formats both end times; keyEndTime prints null without
     * a start and duration.
     */
    override fun toString(): String =
        "WidevineLicense(keySetId=$keySetArrayString, releasePid=$releasePid, streamUri=$streamUri timestamp=$timestamp" +
            ", licenseEndTime=${licenseEndTime.formatInstant()}, keyDuration: $keyDuration keyEndTime: ${keyEndTime?.formatInstant()}"
}
