/*
 * Maps each intent target to a path string; serialization goes through IntentPayloadTypeSerializer
 * instead of the default enum form.
 */
package de.meldalio.net.messaging.messages

import kotlinx.serialization.Serializable

@Serializable(with = IntentPayloadTypeSerializer::class)
public enum class IntentPayloadType(public val path: String) {
	/**
	 * Each path is the constant name with a leading slash and the underscore turned into a slash.
	 */
	appcore_epg("/appcore/epg"),
	appcore_belvilia("/appcore/belvilia"),
	appcore_home("/appcore/home"),
	appcore_livetv("/appcore/livetv"),
	appcore_livevod("/appcore/livevod"),
	appcore_moreTvAllPackages("/appcore/moreTvAllPackages"),
	appcore_playrecording("/appcore/playrecording"),
	appcore_recording("/appcore/recording"),
	appcore_recordinglist("/appcore/recordinglist"),
	appcore_search("/appcore/search"),
	appcore_settings("/appcore/settings"),
	appcore_settingsmagentatv("/appcore/settingsmagentatv"),
	appcore_tv("/appcore/tv"),
	appcore_vod("/appcore/vod")
}
