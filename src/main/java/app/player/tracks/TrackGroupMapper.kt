/*
 * Copies ExoPlayer's decoder counters into a DecoderStatistics object, field by field, so the
 * values are kept as they were at the moment of the copy.
 */
package app.player.tracks

import androidx.media3.exoplayer.DecoderCounters
import app.monitoring.context.DecoderStatistics

/**
 * Null in, null out: when there are no counters the caller gets null, not a zeroed
 * DecoderStatistics.
 */
fun DecoderCounters?.copyTrackGroup(): DecoderStatistics? {
    return if (this != null)  DecoderStatistics(
        decoderInitCount = this.decoderInitCount,
        decoderReleaseCount = this.decoderReleaseCount,
        queuedInputBufferCount = this.queuedInputBufferCount,
        skippedInputBufferCount = this.skippedInputBufferCount,
        renderedOutputBufferCount = this.renderedOutputBufferCount,
        skippedOutputBufferCount = this.skippedOutputBufferCount,
        droppedBufferCount = this.droppedBufferCount,
        droppedInputBufferCount = this.droppedInputBufferCount,
        maxConsecutiveDroppedBufferCount = this.maxConsecutiveDroppedBufferCount,
        droppedToKeyframeCount= this.droppedToKeyframeCount,
        totalVideoFrameProcessingOffsetUs = this.totalVideoFrameProcessingOffsetUs,
        videoFrameProcessingOffsetCount = this.videoFrameProcessingOffsetCount
    ) else null
}
