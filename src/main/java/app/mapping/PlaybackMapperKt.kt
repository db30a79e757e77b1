/*
 * Translates the app's ExoPlayer settings into the player module's model types. The private
 * toPlaybackData copies five groups into the matching player types field by field: load control,
 * error handling policy, live offset, live playback speed control and track selection.
 * toPlaybackPair applies it to the live and VOD sets and packs both results into one player
 * configuration. No value is changed, defaulted or checked on the way, so whatever the app config
 * holds reaches the player as is.
 */
package app.mapping

import app.config3.ExoPlayerConfigSet
import app.config3.ExoPlayerConfiguration
import player.model.ErrorHandlingPolicyConfig
import player.model.LiveOffsetConfigurationInternal
import player.model.LivePlaybackSpeedControlConfigurationInternal
import player.model.LoadControlConfiguration
import player.model.ExoPlayerConfigSet as PlayerConfigSet
import player.model.ExoPlayerConfigurationInternal as PlayerConfiguration
import player.model.TrackSelectionConfigurationInternal

/**
 * Builds a fresh player-side set group by group, passing each value by name with no conversion. A
 * field that exists on both sides reaches the player only if it is listed here.
 */
private fun ExoPlayerConfigSet.toPlaybackData (): PlayerConfigSet {
    // Named arguments make the order of fields inside each group irrelevant. The receiver's groups
    // come from app.config3 and the built ones from player.model.
    return PlayerConfigSet (
        loadControl = LoadControlConfiguration (
            minBufferMs = this.loadControl.minBufferMs,
            maxBufferMs = this.loadControl.maxBufferMs,
            bufferForPlaybackMs = this.loadControl.bufferForPlaybackMs,
            bufferForPlaybackAfterRebufferMs = this.loadControl.bufferForPlaybackAfterRebufferMs,
            backBufferDurationMs = this.loadControl.backBufferDurationMs,
            retainBackBufferFromKeyframe = this.loadControl.retainBackBufferFromKeyframe,
            prioritizeTimeOverSizeThresholds = this.loadControl.prioritizeTimeOverSizeThresholds,
            targetBufferBytes = this.loadControl.targetBufferBytes
        ),
        errorHandlingPolicy = ErrorHandlingPolicyConfig (
            minimumLoadableRetryCount = this.errorHandlingPolicy.minimumLoadableRetryCount,
            retryDelayIncrementMs = this.errorHandlingPolicy.retryDelayIncrementMs,
            maxRetryDelayMs = this.errorHandlingPolicy.maxRetryDelayMs,
            retryDelayAfterPlaybackExceptionMs = this.errorHandlingPolicy.retryDelayAfterPlaybackExceptionMs
        ),
        liveOffset = LiveOffsetConfigurationInternal (
            targetLiveOffsetMs = this.liveOffset.targetLiveOffsetMs,
            minLiveOffsetMs = this.liveOffset.minLiveOffsetMs,
            maxLiveOffsetMs = this.liveOffset.maxLiveOffsetMs,
            minPlaybackSpeed = this.liveOffset.minPlaybackSpeed,
            maxPlaybackSpeed = this.liveOffset.maxPlaybackSpeed
        ),
        livePlaybackSpeedControl = LivePlaybackSpeedControlConfigurationInternal (
            fallbackMaxPlaybackSpeed = this.livePlaybackSpeedControl.fallbackMaxPlaybackSpeed,
            fallbackMinPlaybackSpeed = this.livePlaybackSpeedControl.fallbackMinPlaybackSpeed,
            maxLiveOffsetErrorMsForUnitSpeed = this.livePlaybackSpeedControl.maxLiveOffsetErrorMsForUnitSpeed,
            minPossibleLiveOffsetSmoothingFactor = this.livePlaybackSpeedControl.minPossibleLiveOffsetSmoothingFactor,
            minUpdateIntervalMs = this.livePlaybackSpeedControl.minUpdateIntervalMs,
            proportionalControlFactor = this.livePlaybackSpeedControl.proportionalControlFactor,
            targetLiveOffsetIncrementOnRebufferMs = this.livePlaybackSpeedControl.targetLiveOffsetIncrementOnRebufferMs
        ),
        trackSelection = TrackSelectionConfigurationInternal (
            minDurationForQualityIncreaseMs = this.trackSelection.minDurationForQualityIncreaseMs,
            maxDurationForQualityDecreaseMs = this.trackSelection.maxDurationForQualityDecreaseMs,
            minDurationToRetainAfterDiscardMs = this.trackSelection.minDurationToRetainAfterDiscardMs,
            maxWidthToDiscard = this.trackSelection.maxWidthToDiscard,
            maxHeightToDiscard = this.trackSelection.maxHeightToDiscard,
            bandwidthFraction = this.trackSelection.bandwidthFraction,
            bufferedFractionToLiveEdgeForQualityIncrease = this.trackSelection.bufferedFractionToLiveEdgeForQualityIncrease
        )
    )
}

    /**
     * Combines the live and VOD sets of this configuration into the single player configuration.
     */
    fun ExoPlayerConfiguration.toPlaybackPair (): PlayerConfiguration {
        // The arguments are positional, live first and then vod, so swapping them would silently
        // give live playback the VOD settings and the reverse.
        return PlayerConfiguration(live.toPlaybackData(), vod.toPlaybackData())
}
