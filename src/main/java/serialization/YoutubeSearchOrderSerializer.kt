package serialization

import de.meldalio.tv.youtube.model.YoutubeSearchOrder
import serializers.EnumStringSerializer

object YoutubeSearchOrderSerializer : EnumStringSerializer<YoutubeSearchOrder>(YoutubeSearchOrder.entries, { it.value })
