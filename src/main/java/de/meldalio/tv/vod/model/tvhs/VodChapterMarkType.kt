/*
 * Chapter mark kinds, mostly start/end pairs, each with a string id, serialized through
 * ChapterMarkTypes.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.ChapterMarkTypes
import kotlinx.serialization.Serializable

@Serializable(with = ChapterMarkTypes::class)
enum class VodChapterMarkType(val id: String) {
	ChapterMark(""),
	StudioStart("StudioStart"),
	StudioEnd("StudioEnd"),
	RecapStart("RecapStart"),
	RecapEnd("RecapEnd"),
	IntroStart("IntroStart"),
	IntroEnd("IntroEnd"),
	/**
	 * EndCreditsStart has no matching end constant.
	 */
	EndCreditsStart("EndCreditsStart");
}
