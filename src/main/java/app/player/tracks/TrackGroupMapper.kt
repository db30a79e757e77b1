package app.player.tracks

import G1.k_2
import app.monitoring.context.DecoderStatistics

/**
 * A null receiver maps to null rather than to a zero-filled statistics object. Each field is
 * copied one to one.
 */
fun k_2?.copyTrackGroup(): DecoderStatistics? {
    return if (this != null)  DecoderStatistics(
        decoderInitCount = this.a,
        decoderReleaseCount = this.b,
        queuedInputBufferCount = this.c,
        skippedInputBufferCount = this.d,
        renderedOutputBufferCount = this.e,
        skippedOutputBufferCount = this.f,
        droppedBufferCount = this.g,
        droppedInputBufferCount = this.h,
        maxConsecutiveDroppedBufferCount = this.i,
        droppedToKeyframeCount= this.j,
        totalVideoFrameProcessingOffsetUs = this.k,
        videoFrameProcessingOffsetCount = this.l
    ) else null
}
