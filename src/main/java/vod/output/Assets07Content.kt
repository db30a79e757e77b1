package vod.output

import de.meldalio.tv.vod.model.VoDVideoQuality
import serializers.EnumStringSerializer

/**
 * Serializer of [VoDVideoQuality] by its value; an unknown value reads as Unknown.
 */
object Assets07Content : EnumStringSerializer<VoDVideoQuality>(VoDVideoQuality.entries, { it.value }, VoDVideoQuality.Unknown)
