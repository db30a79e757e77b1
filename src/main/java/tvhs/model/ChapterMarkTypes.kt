/*
 * Configures an EnumStringSerializer for VodChapterMarkType that keys each entry by its id,
 * passing ChapterMark as the remaining argument.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.VodChapterMarkType
import serializers.EnumStringSerializer

object ChapterMarkTypes: EnumStringSerializer<VodChapterMarkType>(
    VodChapterMarkType.entries,
    { it.id },
    VodChapterMarkType.ChapterMark
)
