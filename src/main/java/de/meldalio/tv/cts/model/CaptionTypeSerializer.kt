/*
 * Builds the string serializer for CaptionType from its entries, each entry's value and Unknown as
 * default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

object CaptionTypeSerializer : EnumStringSerializer<CaptionType>(
    entries = CaptionType.entries,
    selector = { it.value },
    defaultValue = CaptionType.Unknown,
)
