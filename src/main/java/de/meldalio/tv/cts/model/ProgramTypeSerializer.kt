package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

/**
 * Program types are written as their string value; Unknown stands for strings with no matching
 * entry.
 */
internal object ProgramTypeSerializer : EnumStringSerializer<ProgramType>(
        values = ProgramType.entries,
        map = { it.value },
        unknownValue = ProgramType.Unknown
)
