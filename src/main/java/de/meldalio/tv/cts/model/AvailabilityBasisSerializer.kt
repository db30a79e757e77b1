/*
 * Builds the string serializer for AvailabilityBasis from all its entries, reading each entry's
 * value and passing Unknown as default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

object AvailabilityBasisSerializer : EnumStringSerializer<AvailabilityBasis>(
    entries = AvailabilityBasis.entries,
    selector = { it.value },
    defaultValue = AvailabilityBasis.Unknown,
)
