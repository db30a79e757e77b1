package app.channel2

import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import app.lanes.LaneItem
import vod.output.Link

/** The lane's link that its tiles' focus hands on: its background image (the lane preview's image). */
internal val StructuredGridMetaLane.link: Link? get() = backgroundImage

/** A link's address. */
internal val Link.url: String? get() = href

/** The lane mappers wrap a lane's index again: it stays the same index. */
internal fun LaneItem.Companion.LaneIndex(index: LaneItem.LaneIndex): LaneItem.LaneIndex = index
