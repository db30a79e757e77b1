package de.meldalio.tv.vod.model.tvhs

import serializers2.UtcDateTimeSerializer
import tvhs.model.GridItem
import vod.output.Link
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Grid item for an asset that was played last, with links to resume playback or delete the bookmark.
 */
@Serializable
data class LastPlayedAssetGridItem constructor(override val type: GridItemType, val position: Int? = null,
        val playerResume: Link? = null, val deleteBookmark: Link? = null,
        @Serializable(with = UtcDateTimeSerializer::class) val lastPlaybackTimestamp: Date? = null,
        val id: String? = null, val title: String? = null, val childProtectionRating: String? = null, val
        image: Link? = null, val details: Link? = null, val duration: Int? = null, val partnerInfos:
        List<PartnerInfos>? = null) : GridItem
