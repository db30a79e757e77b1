/*
 * Binds ProgramType to EnumStringSerializer by each entry's value, falling back to Unknown.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

internal object ProgramTypeSerializer : EnumStringSerializer<ProgramType>(
        entries = ProgramType.entries,
        selector = { it.value },
        defaultValue = ProgramType.Unknown
)
