/*
 * Describes a recording policy: the airing types it covers, an optional absolute expiration date,
 * and availability and expiration each given as a basis plus a numeric offset. All fields are
 * private, so outside code reads only expirationDays. That getter drops the offset's fraction with
 * toLong and then truncates to whole days, so 129600.0 seconds (1.5 days) gives 1. Equality,
 * hashing and toString all cover the same six fields.
 */
package de.meldalio.tv.cts.model

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable
import serializers.EpochMillisDateSerializer

/**
 * Both offsets lack defaults, so kotlinx decoding fails when either is missing. The bases fall
 * back to RecordingStartTime and RecordingEndTime when absent.
 */
@Serializable
class StationRecordingPolicyInfo ( private val airingTypes: List<@Serializable(with = AiringTypeSerializer::class) AiringType> = emptyList(),
@Serializable(with = EpochMillisDateSerializer::class) private val absoluteExpirationDate: Date? = null,
                                   @Serializable(with = AvailabilityBasisSerializer::class) private val availabilityBasis: AvailabilityBasis = AvailabilityBasis.RecordingStartTime,
                                   private val availabilityOffset: Double,
                                   @Serializable(with = AvailabilityBasisSerializer::class) private val expirationBasis: AvailabilityBasis = AvailabilityBasis.RecordingEndTime,
                                   private val expirationOffset: Double
) {
    // expirationOffset is treated as seconds
    val expirationDays: Long
        get() = TimeUnit.SECONDS.toDays(expirationOffset.toLong())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationRecordingPolicyInfo) return false

        if (airingTypes != other.airingTypes) return false
        if (absoluteExpirationDate != other.absoluteExpirationDate) return false
        if (availabilityBasis != other.availabilityBasis) return false
        if (availabilityOffset.compareTo(other.availabilityOffset) != 0) return false
        if (expirationBasis != other.expirationBasis) return false
        if (expirationOffset.compareTo(other.expirationOffset) != 0) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order as equals; a null expiration date
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = airingTypes.hashCode()
        result = 31 * result + (absoluteExpirationDate?.hashCode() ?: 0)
        result = 31 * result + availabilityBasis.hashCode()
        result = 31 * result + availabilityOffset.hashCode()
        result = 31 * result + expirationBasis.hashCode()
        result = 31 * result + expirationOffset.hashCode()
        return result
    }

    override fun toString(): String {
        return "StationRecordingPolicyInfo(airingTypes=$airingTypes, absoluteExpirationDate=$absoluteExpirationDate, availabilityBasis=$availabilityBasis, availabilityOffset=$availabilityOffset, expirationBasis=$expirationBasis, expirationOffset=$expirationOffset)"
    }
}
