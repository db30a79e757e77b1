package app.channel2

import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import app.monitoring.context.QueueData
import de.meldalio.tv.vod.model.OutputUrl
import de.meldalio.tv.vod.model.tvhs.FallbackLaneContent
import vod.output.Link
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem

/** The lane's link that its tiles' focus hands on: its background image (the lane preview's image). */
internal val StructuredGridMetaLane.link: Link? get() = backgroundImage

/** A link's address. */
internal val Link.url: String? get() = href

/** The lane mappers wrap a lane's index again: it stays the same index. */
internal fun LaneItem.Companion.LaneIndex(index: LaneItem.LaneIndex): LaneItem.LaneIndex = index

/** The correlation id a lane's errors are reported under: its monitoring queue's base id. */
internal val QueueData.values: String get() = getBaseId()

/** The monitoring context of a lane's calls: their queue, whose [id] correlates a lane's events. */
internal val SystemMonitoringParameter.monitoringContext: QueueData get() = parameterData

internal val QueueData.id: String get() = values

/** A technical tile's link: its teaser's details link (the public value lane's stations). */
internal val TeaserGridItem.link: Link? get() = details

/** A fallback lane's content link. */
internal val FallbackLaneContent.link: OutputUrl? get() = contentLink
