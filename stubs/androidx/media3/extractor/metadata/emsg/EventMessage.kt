// Stand-in for androidx.media3.extractor.metadata.emsg.EventMessage (media3, Google's repository only): one event of
// a DASH event stream.
package androidx.media3.extractor.metadata.emsg

class EventMessage(
    @JvmField val schemeIdUri: String,
    @JvmField val value: String,
    @JvmField val durationMs: Long,
    @JvmField val id: Long,
    @JvmField val messageData: ByteArray,
)
