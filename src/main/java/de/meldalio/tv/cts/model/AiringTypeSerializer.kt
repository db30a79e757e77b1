/*
 * Builds the string serializer for AiringType from its entries, each entry's value and Unknown as
 * the default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

object AiringTypeSerializer : EnumStringSerializer<AiringType>(
    entries = AiringType.entries,
    selector = { it.value },
    defaultValue = AiringType.Unknown,
)
