/*
 * Serializer that writes each MediaFormat entry as its value string.
 */
package cts.model

import de.meldalio.tv.cts.model.MediaFormat
import serializers.EnumStringSerializer

/**
 * Entries are matched by their value property, and MediaFormat.UNKNOWN is passed as the default
 * value.
 */
object MediaFormatOption: EnumStringSerializer<MediaFormat>(
    entries = MediaFormat.entries,
    selector = { it.value },
    defaultValue = MediaFormat.UNKNOWN
)
