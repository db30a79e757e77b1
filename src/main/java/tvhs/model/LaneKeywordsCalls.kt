package tvhs.model

import de.meldalio.tv.vod.model.tvhs.LaneKeywords

/** The lane keyword named [id] (the call form `action?.let(::findLaneKeywords)`). */
fun findLaneKeywords(id: String): LaneKeywords? = id.findLaneKeywords()
