/*
 * Holds decoder and buffer counters and renders them as abbreviated text. The brief form leaves
 * out the average frame processing offset, and the detailed form includes it.
 */
package app.monitoring.context

class DecoderStatistics(
    private val decoderInitCount: Int,
    private val decoderReleaseCount: Int,
    private val queuedInputBufferCount: Int,
    private val skippedInputBufferCount: Int,
    private val renderedOutputBufferCount: Int,
    private val skippedOutputBufferCount: Int,
    private val droppedBufferCount: Int,
    private val droppedInputBufferCount: Int,
    private val maxConsecutiveDroppedBufferCount: Int,
    private val droppedToKeyframeCount: Int,
    private val totalVideoFrameProcessingOffsetUs: Long,
    private val videoFrameProcessingOffsetCount: Int,
) {

    /**
     * Computed once at construction by integer division, which truncates. A zero or negative count
     * gives 0 instead of dividing by zero. Example: a total of 1000 over 3 gives 333.
     */
    private val averageVideoFrameProcessingOffsetUs: Long = if (videoFrameProcessingOffsetCount > 0) {
        totalVideoFrameProcessingOffsetUs / videoFrameProcessingOffsetCount
    } else {
        0L
    }

    val briefSummary: String
        get() = "sib: $skippedInputBufferCount rb: $renderedOutputBufferCount sob: $skippedOutputBufferCount dib: $droppedInputBufferCount db: $droppedBufferCount mcdb: $maxConsecutiveDroppedBufferCount dk: $droppedToKeyframeCount"
    /**
     * Shows the same fields as briefSummary, plus the average offset labelled vfpo.
     */
    val detailedSummary: String
        get() = "sib: $skippedInputBufferCount rb: $renderedOutputBufferCount sob: $skippedOutputBufferCount dib: $droppedInputBufferCount db: $droppedBufferCount mcdb: $maxConsecutiveDroppedBufferCount dk: $droppedToKeyframeCount vfpo: $averageVideoFrameProcessingOffsetUs"
}
