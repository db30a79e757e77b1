/*
 * Sets up an EnumStringSerializer for AudioType from all of its entries, using each entry's value
 * string as its name, with AudioType.Unknown.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.AudioType
import serializers.EnumStringSerializer

internal object AudioTypeEnum : EnumStringSerializer<AudioType>(AudioType.entries, AudioTypeName, AudioType.Unknown) {

	object AudioTypeName : (AudioType) -> String {
		override fun invoke(audioType: AudioType): String {
			return audioType.value
		}

	}
}
