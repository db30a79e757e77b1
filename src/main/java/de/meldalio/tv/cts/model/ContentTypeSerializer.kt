/*
 * Configures EnumIntSerializer for PconComfortFeatureContentType, matching entries by their value
 * and defaulting to Unknown.
 */
package de.meldalio.tv.cts.model

import serializers.EnumIntSerializer

internal object ContentTypeSerializer : EnumIntSerializer<PconComfortFeatureContentType>(
    entries = PconComfortFeatureContentType.entries,
    selector = { it.value },
    defaultValue = PconComfortFeatureContentType.Unknown
)
