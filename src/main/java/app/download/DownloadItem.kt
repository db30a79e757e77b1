/*
 * Immutable snapshot of one download: request id, URI, mapped state, timestamps and progress.
 */
package app.download

import android.net.Uri
import de.meldalio.android.compose.player.download.DownloadState

data class DownloadItem(
    val id: String,
    val uri: Uri,
    val state: DownloadState,
    val startTimeMs: Long,
    val updateTimeMs: Long,
    val percentDownloaded: Float
)
