/*
 * Serializable validity period holding only a start time, encoded and decoded by
 * ZonedDateTimeUtcSerializer.
 */
package kek.model

import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeUtcSerializer
import java.time.ZonedDateTime

@Serializable
data class SetKekValidFor(
    @Serializable(with = ZonedDateTimeUtcSerializer::class)
    val startDateTime: ZonedDateTime
)
