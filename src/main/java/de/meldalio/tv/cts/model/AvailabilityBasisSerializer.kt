package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

/**
 * Each entry's value is its string form; Unknown is passed as defValue.
 */
object AvailabilityBasisSerializer : EnumStringSerializer<AvailabilityBasis>(
    allEnums = AvailabilityBasis.entries,
    enumToString = { it.value },
    defValue = AvailabilityBasis.Unknown,
)
