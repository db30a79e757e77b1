// Stand-in for the media3 ExoPlayer components the app configures (media3, Google's repository only):
// DefaultLoadControl, DefaultLivePlaybackSpeedControl, DefaultRenderersFactory and DecoderCounters. They keep
// the values they are given and check them as the real builders do; the stand-in player renders nothing.
package androidx.media3.exoplayer

import android.content.Context

interface LoadControl

class DefaultLoadControl private constructor(
    @JvmField val minBufferMs: Int,
    @JvmField val maxBufferMs: Int,
    @JvmField val bufferForPlaybackMs: Int,
    @JvmField val bufferForPlaybackAfterRebufferMs: Int,
    @JvmField val targetBufferBytes: Int,
    @JvmField val prioritizeTimeOverSizeThresholds: Boolean,
    @JvmField val backBufferDurationMs: Int,
    @JvmField val retainBackBufferFromKeyframe: Boolean,
) : LoadControl {
    class Builder {
        private var minBufferMs = 50_000
        private var maxBufferMs = 50_000
        private var bufferForPlaybackMs = 1_000
        private var bufferForPlaybackAfterRebufferMs = 2_000
        private var targetBufferBytes = -1
        private var prioritizeTime = false
        private var backBufferDurationMs = 0
        private var retainBackBufferFromKeyframe = false

        fun setBufferDurationsMs(minBufferMs: Int, maxBufferMs: Int, bufferForPlaybackMs: Int, bufferForPlaybackAfterRebufferMs: Int) = apply {
            require(bufferForPlaybackMs >= 0) { "bufferForPlaybackMs < 0" }
            require(bufferForPlaybackAfterRebufferMs >= 0) { "bufferForPlaybackAfterRebufferMs < 0" }
            require(minBufferMs >= bufferForPlaybackMs) { "minBufferMs < bufferForPlaybackMs" }
            require(minBufferMs >= bufferForPlaybackAfterRebufferMs) { "minBufferMs < bufferForPlaybackAfterRebufferMs" }
            require(maxBufferMs >= minBufferMs) { "maxBufferMs < minBufferMs" }
            this.minBufferMs = minBufferMs
            this.maxBufferMs = maxBufferMs
            this.bufferForPlaybackMs = bufferForPlaybackMs
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs
        }
        fun setBackBuffer(backBufferDurationMs: Int, retainBackBufferFromKeyframe: Boolean) = apply {
            require(backBufferDurationMs >= 0) { "backBufferDurationMs < 0" }
            this.backBufferDurationMs = backBufferDurationMs
            this.retainBackBufferFromKeyframe = retainBackBufferFromKeyframe
        }
        fun setPrioritizeTimeOverSizeThresholds(prioritize: Boolean) = apply { prioritizeTime = prioritize }
        fun setTargetBufferBytes(targetBufferBytes: Int) = apply { this.targetBufferBytes = targetBufferBytes }
        fun build() = DefaultLoadControl(
            minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
            targetBufferBytes, prioritizeTime, backBufferDurationMs, retainBackBufferFromKeyframe,
        )
    }
}

interface LivePlaybackSpeedControl

class DefaultLivePlaybackSpeedControl private constructor(
    @JvmField val fallbackMinPlaybackSpeed: Float,
    @JvmField val fallbackMaxPlaybackSpeed: Float,
    @JvmField val minUpdateIntervalMs: Long,
    @JvmField val proportionalControlFactor: Float,
    @JvmField val maxLiveOffsetErrorMsForUnitSpeed: Long,
    @JvmField val targetLiveOffsetIncrementOnRebufferMs: Long,
    @JvmField val minPossibleLiveOffsetSmoothingFactor: Float,
) : LivePlaybackSpeedControl {
    class Builder {
        private var fallbackMinPlaybackSpeed = 0.97f
        private var fallbackMaxPlaybackSpeed = 1.03f
        private var minUpdateIntervalMs = 1_000L
        private var proportionalControlFactor = 0.1f
        private var maxLiveOffsetErrorMsForUnitSpeed = 20L
        private var targetLiveOffsetIncrementOnRebufferMs = 500L
        private var minPossibleLiveOffsetSmoothingFactor = 0.999f

        fun setFallbackMaxPlaybackSpeed(speed: Float) = apply { require(speed >= 1f); fallbackMaxPlaybackSpeed = speed }
        fun setFallbackMinPlaybackSpeed(speed: Float) = apply { require(speed > 0f && speed <= 1f); fallbackMinPlaybackSpeed = speed }
        fun setMaxLiveOffsetErrorMsForUnitSpeed(ms: Long) = apply { require(ms > 0); maxLiveOffsetErrorMsForUnitSpeed = ms }
        fun setMinPossibleLiveOffsetSmoothingFactor(factor: Float) = apply { require(factor >= 0f && factor < 1f); minPossibleLiveOffsetSmoothingFactor = factor }
        fun setMinUpdateIntervalMs(ms: Long) = apply { require(ms > 0); minUpdateIntervalMs = ms }
        fun setProportionalControlFactor(factor: Float) = apply { require(factor > 0f); proportionalControlFactor = factor }
        fun setTargetLiveOffsetIncrementOnRebufferMs(ms: Long) = apply { require(ms >= 0); targetLiveOffsetIncrementOnRebufferMs = ms }
        fun build() = DefaultLivePlaybackSpeedControl(
            fallbackMinPlaybackSpeed, fallbackMaxPlaybackSpeed, minUpdateIntervalMs, proportionalControlFactor,
            maxLiveOffsetErrorMsForUnitSpeed, targetLiveOffsetIncrementOnRebufferMs, minPossibleLiveOffsetSmoothingFactor,
        )
    }
}

interface RenderersFactory

class DefaultRenderersFactory(@Suppress("unused") private val context: Context) : RenderersFactory {
    var asynchronousQueueing: Boolean = false
        private set

    fun forceEnableMediaCodecAsynchronousQueueing() = apply { asynchronousQueueing = true }
}

/** A decoder's counters; the stand-in decodes nothing, so they stay at zero. */
class DecoderCounters {
    @JvmField var decoderInitCount = 0
    @JvmField var decoderReleaseCount = 0
    @JvmField var queuedInputBufferCount = 0
    @JvmField var skippedInputBufferCount = 0
    @JvmField var renderedOutputBufferCount = 0
    @JvmField var skippedOutputBufferCount = 0
    @JvmField var droppedBufferCount = 0
    @JvmField var droppedInputBufferCount = 0
    @JvmField var maxConsecutiveDroppedBufferCount = 0
    @JvmField var droppedToKeyframeCount = 0
    @JvmField var totalVideoFrameProcessingOffsetUs = 0L
    @JvmField var videoFrameProcessingOffsetCount = 0
}
