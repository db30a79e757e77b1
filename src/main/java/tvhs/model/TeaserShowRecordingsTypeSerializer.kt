/*
 * Configures EnumStringSerializer to write each TeaserShowRecordingsType by its value string,
 * passing All as the default.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.TeaserShowRecordingsType
import serializers.EnumStringSerializer

object TeaserShowRecordingsTypeSerializer : EnumStringSerializer<TeaserShowRecordingsType>(
    entries = TeaserShowRecordingsType.entries,
    selector = { it.value },
    defaultValue = TeaserShowRecordingsType.All,
)
