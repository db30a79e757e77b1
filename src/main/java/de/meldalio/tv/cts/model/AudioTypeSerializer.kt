/*
 * Gives AudioType a string serializer keyed on each entry's value, with Unknown as default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

object AudioTypeSerializer : EnumStringSerializer<AudioType>(AudioType.entries, { it.value }, AudioType.Unknown)
