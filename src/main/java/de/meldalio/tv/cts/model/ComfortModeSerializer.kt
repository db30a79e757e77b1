/*
 * Binds PconComfortFeatureMode to EnumIntSerializer, keyed by each entry's value, with Unknown as
 * the default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumIntSerializer

internal object ComfortModeSerializer : EnumIntSerializer<PconComfortFeatureMode>(
        entries = PconComfortFeatureMode.entries,
        selector = { it.value },
        defaultValue = PconComfortFeatureMode.Unknown
)
