/*
 * Builds the image type serializer from the enum's entries, each entry's type string and the
 * Unknown entry.
 */
package vod.output

import de.meldalio.tv.vod.model.ImageTypeTVHS
import serializers.EnumStringSerializer

object ImageTypeTvhsSerializer : EnumStringSerializer<ImageTypeTVHS>(ImageTypeTVHS.entries, {it.type}, ImageTypeTVHS.Unknown)
