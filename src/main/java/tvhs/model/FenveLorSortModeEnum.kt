/*
 * Sets up an EnumStringSerializer for FenveLorSortMode from all of its entries, using each mode's
 * value string as its name, with FenveLorSortMode.Unknown.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.FenveLorSortMode
import serializers.EnumStringSerializer

internal object FenveLorSortModeEnum : EnumStringSerializer<FenveLorSortMode>(FenveLorSortMode.entries, FenveLorSortModeName, FenveLorSortMode.Unknown) {

	object FenveLorSortModeName : (FenveLorSortMode) -> String {
		override fun invoke(mode: FenveLorSortMode): String {
			return mode.value
		}

	}
}
