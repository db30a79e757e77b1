/*
 * Converts a Media3 Download into a DownloadItem, matching its integer state to a DownloadState by
 * value, else UNKNOWN.
 */
package app.download

import androidx.media3.exoplayer.offline.Download
import de.meldalio.android.compose.player.download.DownloadState

fun Download.toDownloadItem(): DownloadItem = DownloadItem(
    request.id,
    request.uri,
    DownloadState.entries.firstOrNull { it.value == state } ?: DownloadState.UNKNOWN,
    startTimeMs,
    updateTimeMs,
    percentDownloaded
)
