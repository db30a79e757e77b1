// Stand-in for androidx.media3.exoplayer.dash.DashUtil (media3, Google's repository only): loads and parses an MPD.
package androidx.media3.exoplayer.dash

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser

object DashUtil {
    @JvmStatic
    fun loadManifest(dataSource: DataSource, uri: Uri): DashManifest =
        DashManifestParser().parse(DataSource.readToEnd(dataSource, DataSpec(uri)).inputStream())
}
