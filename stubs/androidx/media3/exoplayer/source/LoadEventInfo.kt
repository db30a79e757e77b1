// Stand-in for media3's LoadEventInfo and MediaLoadData (Google's repository only): what a load was for, as the
// analytics listener stand-in reports it.
package androidx.media3.exoplayer.source

import android.net.Uri

class LoadEventInfo(@JvmField val uri: Uri)

class MediaLoadData(@JvmField val dataType: Int, @JvmField val trackType: Int)
