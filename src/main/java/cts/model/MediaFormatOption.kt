package cts.model

import serializers.EnumStringSerializer

/**
 * Maps MediaFormat through its value string, with UNKNOWN passed as default.
 */
object MediaFormatOption: EnumStringSerializer<MediaFormat>(
    enumValues = MediaFormat.entries,
    valueMapper = { it.value },
    default = MediaFormat.UNKNOWN
)
