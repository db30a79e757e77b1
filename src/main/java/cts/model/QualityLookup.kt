/*
 * Serializes CtsQuality through the shared EnumStringSerializer, keyed by each entry's value
 * string.
 */
package cts.model

import de.meldalio.tv.cts.model.CtsQuality
import serializers.EnumStringSerializer

internal object QualityLookup : EnumStringSerializer<CtsQuality>(
    CtsQuality.entries, CtsQuality::value, CtsQuality.Unknown
)
