/*
 * Serializable result record that defaults to success and is stamped with its creation time.
 */
package kek.model

import java.time.ZonedDateTime
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer

@Serializable
data class SetKekMessageContent(
    val result: Boolean = true,
    @Serializable(ZonedDateTimeSerializer::class)
    val timeStamp: ZonedDateTime = ZonedDateTime.now()
)
