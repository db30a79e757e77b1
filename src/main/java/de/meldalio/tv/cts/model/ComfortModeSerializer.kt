package de.meldalio.tv.cts.model

import serializers.EnumIntSerializer

/**
 * Modes are written as their int value; Unknown stands for codes with no matching entry.
 */
internal object ComfortModeSerializer : EnumIntSerializer<PconComfortFeatureMode>(
        values = PconComfortFeatureMode.entries,
        map = { it.value },
        unknownValue = PconComfortFeatureMode.Unknown
)
