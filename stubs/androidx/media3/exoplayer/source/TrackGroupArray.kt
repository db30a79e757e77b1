// Stand-in for androidx.media3.exoplayer.source.TrackGroupArray (media3, Google's repository only): a renderer's track groups.
package androidx.media3.exoplayer.source

import androidx.media3.common.TrackGroup

class TrackGroupArray(private val groups: List<TrackGroup>) {
    @JvmField val length: Int = groups.size
    fun get(index: Int): TrackGroup = groups[index]
}
