/*
 * Downloads DASH streams with Widevine offline licenses through a Media3 DownloadManager and
 * publishes the set of downloads as an Rx stream of maps keyed by request URI. The manager's
 * listener pushes each changed or removed download into one of two subjects. Each subject reads
 * the current map from a BehaviorSubject once, adds or drops that entry, and emits the new map,
 * which downloadsMap turns into DownloadItem values. Starting a download prepares a
 * DownloadHelper, selects tracks by bitrate, fetches a license when a DRM format is found, and
 * then hands the request to the download service. Other methods look up the stored download by the
 * playback URI string and query, renew or release its license.
 */
package app.download

import io.reactivex.rxjava3.core.Observable
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import app.datetime.tvDateTime as formatDateTime
import app.download.DownloadService as SpadesDownloadService
import de.meldalio.util.log.Logger
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Constructing an instance registers a listener on the download manager and reads the whole
 * download index synchronously in init.
 */
class OfflineDownloadManager(
    ctx: Context,
    private val dataSourceFactory: DataSource.Factory,
    private val downloadManager: DownloadManager,
) {

    private val downloadIndex = downloadManager.downloadIndex
    private val appContext = ctx.applicationContext
    /**
     * Holds the latest snapshot of downloads by URI; it starts empty and init replaces it with the
     * loaded index.
     */
    private val downloadsSubject = BehaviorSubject.createDefault<Map<Uri, Download>>(emptyMap())
    private val updateSubject = PublishSubject.create<Download>()
    private val deleteSubject = PublishSubject.create<Download>()
    /**
     * Derived in init from downloadsSubject, so every new map snapshot yields a freshly mapped map
     * of DownloadItem values.
     */
    private val downloadsMap: Observable<Map<Uri, DownloadItem>>

    companion object {}

    /**
     * Both subject pipelines are subscribed before the listener is added at the end of init, so
     * events pushed into the PublishSubjects already have a subscriber.
     */
    init {
        // update downloads on download update
        updateSubject.subscribeOn(Schedulers.io())
            .switchMap { download ->
                downloadsSubject
                    .take(1)
                    .map {
                        // take(1) on the BehaviorSubject yields only its current map; the copy
                        // gets the entry put in, replacing any older entry for the same URI, and
                        // toMap gives a new snapshot instead of mutating the one already emitted.
                        it.toMutableMap()
                            .apply { put(download.request.uri, download) }
                            .toMap()
                    }
            }
            .subscribe(downloadsSubject::onNext)

        // update downloads on download delete
        deleteSubject.subscribeOn(Schedulers.io())
            .switchMap { download ->
                downloadsSubject
                    .take(1)
                    .map {
                        // Same read-copy-emit step as above, dropping the entry for the removed
                        // download's URI; a URI not in the map leaves an equal map.
                        it.toMutableMap()
                            .apply { remove(download.request.uri) }
                            .toMap()
                    }
            }
            .subscribe(downloadsSubject::onNext)

        downloadsMap = downloadsSubject
            .subscribeOn(Schedulers.io())
            .map { downloads ->
                downloads.mapValues { (_, v) -> v.toDownloadItem() }
            }

        downloadManager.addListener(DownloadChangeListener(updateSubject, deleteSubject))
        // Loaded after the listener is registered and emitted as the new full snapshot.
        downloadsSubject.onNext(loadDownloads())
    }

    /**
     * Calling without an argument sets the limit to 3.
     */
    fun setMaxParallelDownloads(maxParallelDownloads: Int = 3) {
        downloadManager.maxParallelDownloads = maxParallelDownloads
    }

    fun getMaxParallelDownloads() = downloadManager.maxParallelDownloads

    fun getDownloadsMap(): Observable<Map<Uri, DownloadItem>> = downloadsMap

    /** Attempts to cancel ongoing downloads and remove all completed ones. */
    fun removeAllDownloads() {
        // The false argument asks the service not to start in the foreground.
        DownloadService.sendRemoveAllDownloads(
            appContext,
            SpadesDownloadService::class.java,
            false
        )
    }

    /**
     * Starts to download a stream including a KeySet to the device.
     *
     * @param title The title of the stream being downloaded.
     * @param playbackUri The Uri of the stream being downloaded.
     * @param licenseUri Optional Uri of the license for this stream.
     * @param bitrate The bitrate defined by the client.
     */
    fun startDownload(title: String, playbackUri: Uri, licenseUri: Uri? = null, bitrate: Long) {
        val mediaItem = buildMediaItem(title, playbackUri, licenseUri)
        // Lookup uses the playback URI string, the same id the download request below is built
        // with.
        val downloadRequest = findDownload(playbackUri)

        // A new download is prepared only when none exists or the existing one failed; for any
        // other state, including completed or in progress, the call does nothing.
        if (downloadRequest == null || downloadRequest.state == Download.STATE_FAILED) {
            val renderersFactory = DownloadComponents.getRenderersFactory(appContext)
            val downloadHelper = DownloadHelper.forMediaItem(
                appContext,
                mediaItem,
                renderersFactory,
                dataSourceFactory
            )

            // Preparation is asynchronous, so the license fetch and the add request happen later
            // in this callback.
            downloadHelper.prepare(object : DownloadHelper.Callback {
                override fun onPrepared(helper: DownloadHelper) {
                    // Tracks must be selected before building the request, because the request is
                    // taken from the helper's current selection.
                    applyTrackSelection(helper, bitrate)

                    val drmFormat = findDrmFormat(helper)
                    // Example: a protected stream with no licenseUri leaves keySetId null and is
                    // aborted below; an unprotected stream (no DRM format) proceeds with a null
                    // keySetId.
                    val keySetId = if (licenseUri != null && drmFormat != null) {
                        fetchOfflineLicense(licenseUri, drmFormat)
                    } else {
                        null
                    }

                    if (drmFormat != null && keySetId == null) {
                        Logger.e("license couldn't be loaded; abort download")
                    } else {
                        // The download id is the playback URI string, which findDownload later
                        // uses to look the download up.
                        buildDownloadRequest(playbackUri.toString(), helper, mediaItem)
                            .copyWithKeySetId(keySetId)
                            .also {
                                DownloadService.sendAddDownload(
                                    appContext,
                                    SpadesDownloadService::class.java,
                                    it,
                                    false
                                )
                            }
                    }
                    helper.release()
                }

                override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                    Logger.e("download preparation exception: $e")
                }
            })
        }
    }

    /** Whether downloads may run on a metered (mobile) network: the requirements ask for any network, not an unmetered one. */
    fun isMobileNetworkAllowed(): Boolean =
        (downloadManager.requirements.requirements and Requirements.NETWORK_UNMETERED) == 0

    /**
     * Sends a whole new Requirements set with one network flag. Example: passing false sets
     * NETWORK_UNMETERED, after which isMobileNetworkAllowed returns false once the service has
     * applied it.
     */
    fun setAllowDownloadOnMobileNetwork(allowDownloadOnMobileNetwork: Boolean) {
        DownloadService.sendSetRequirements(
            appContext,
            SpadesDownloadService::class.java,
            Requirements(
                if (allowDownloadOnMobileNetwork) {
                    Requirements.NETWORK
                } else {
                    Requirements.NETWORK_UNMETERED
                }
            ),
            false
        )
    }

    /** Removes download by "uri"; usually the playback content id. */
    fun removeDownload(playbackUri: Uri, licenseUri: Uri?) {
        val download = findDownload(playbackUri)

        // Nothing happens when there is no record or the download failed.
        if (download != null && download.state != Download.STATE_FAILED) {
            // The license is released using the key set stored in the download's request, before
            // the service is asked to remove the download.
            releaseLicense(licenseUri, download.request.keySetId)

            DownloadService.sendRemoveDownload(
                appContext,
                SpadesDownloadService::class.java,
                download.request.id,
                false
            )
        }
    }

    /**
     * Null when no download exists for this URI.
     */
    fun getDownloadPercent(playbackUri: Uri): Float? =
        findDownload(playbackUri)
            ?.percentDownloaded

    /** @return download request if download exists and not in failed state */
    fun getDownloadRequest(playbackUri: Uri): DownloadRequest? =
        findDownload(playbackUri)
            ?.run { if (state != Download.STATE_FAILED) request else null }

    /**
     * Returns the remaining active offline license duration.
     *
     * @param playbackUri The uri identifier of a download.
     * @return the license duration in milli seconds and the playback duration in milli
     *   seconds as a [Pair], or null if there is no license or it couldn't be queried.
     */
    fun getRemainingLicenseDuration(playbackUri: Uri?): Pair<Long, Long>? {
        // A download that is being removed is treated as having no license, as is one whose
        // request carries no key set.
        val download = findDownload(playbackUri)
            ?.takeIf { it.state != Download.STATE_REMOVING }
        val offlineLicenseKeySetId = download
            ?.request
            ?.keySetId
            ?: return null
        // Queries the stored key set; the helper is released in the finally block whether the
        // query succeeds or throws.
        val drmSessionManager = OfflineLicenseHelper.newWidevineInstance(
            "", dataSourceFactory, DrmSessionEventListener.EventDispatcher()
        )
        return try {
            drmSessionManager.getLicenseDurationRemainingSec(offlineLicenseKeySetId)
                .let {
                    // The seconds pair becomes milliseconds, e.g. (3600, 7200) becomes (3600000,
                    // 7200000).
                    TimeUnit.SECONDS.toMillis(it.first) to TimeUnit.SECONDS.toMillis(it.second)
                }
        } catch (e: DrmSession.DrmSessionException) {
            Logger.e("getRemainingLicenseDuration: exception: $e")
            null
        } finally {
            drmSessionManager.release()
        }
    }

    /**
     * True while the manager holds any unfinished download, whatever its state.
     */
    fun hasPendingDownloads(): Boolean =
        downloadManager.currentDownloads.isNotEmpty()

    /** @return true if media found and this media can be played offline */
    fun isAvailableOffline(playbackUri: Uri): Boolean =
        findDownload(playbackUri)
            ?.run { state == Download.STATE_COMPLETED }
            ?: false

    /**
     * Renewal runs only when both a license URI and a stored key set exist; a missing download
     * returns at once.
     */
    fun renewLicense(playbackUri: Uri, licenseUri: Uri?) {
        val download = findDownload(playbackUri)
            ?: return

        if (licenseUri != null && download.request.keySetId != null) {
            OfflineLicenseHelper
                .newWidevineInstance(
                    licenseUri.toString(),
                    dataSourceFactory,
                    DrmSessionEventListener.EventDispatcher()
                )
                .also { offlineLicenseHelper ->
                    try {
                        offlineLicenseHelper
                            .renewLicense(download.request.keySetId!!)
                    } catch (e: DrmSession.DrmSessionException) {
                        Logger.e("renew offline license exception: $e")
                    } finally {
                        offlineLicenseHelper
                            .release()
                    }
                }
        }
        // Re-emits the download in every case where it exists, so subscribers rebuild its
        // DownloadItem even when no renewal was attempted.
        updateSubject.onNext(download)
    }

    /**
     * Forwards download-manager events into the two subjects that keep downloadsSubject current,
     * and logs each event.
     */
    private class DownloadChangeListener(
        private val updateSubject: PublishSubject<Download>,
        private val deleteSubject: PublishSubject<Download>
    ) : DownloadManager.Listener {

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            // Emitted before logging so the map update does not depend on the log formatting.
            updateSubject.onNext(download)
            download.apply {
                // The key set bytes are shown as UTF-8 text only for logging.
                Logger.d("onDownloadChanged: id: ${request.id} mimeType: ${request.mimeType} keySetId: ${request.keySetId?.toString(Charsets.UTF_8)} state: $state startTimeMs: ${Date(startTimeMs).formatDateTime()} updateTimeMs: ${Date(updateTimeMs).formatDateTime()} percentDownloaded: $percentDownloaded finalException: $finalException}")
            }
            finalException?.let {
                Logger.d("onDownloadChanged exception: ${it.stackTraceToString()}")
            }
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            deleteSubject.onNext(download)
            download.apply {
                Logger.d("onDownloadRemoved: id: ${request.id} mimeType: ${request.mimeType} keySetId: ${request.keySetId?.toString(Charsets.UTF_8)} state: $state startTimeMs: ${Date(startTimeMs).formatDateTime()} updateTimeMs: ${Date(updateTimeMs).formatDateTime()} percentDownloaded: $percentDownloaded")
            }
        }
    }

    /**
     * The request's custom data holds the UTF-8 bytes of the media item URI; localConfiguration is
     * non-null because buildMediaItem always sets a URI.
     */
    private fun buildDownloadRequest(
        downloadId: String,
        downloadHelper: DownloadHelper,
        mediaItem: MediaItem,
    ): DownloadRequest = downloadHelper.getDownloadRequest(
        downloadId,
        Util.getUtf8Bytes(mediaItem.localConfiguration!!.uri.toString())
    )

    /**
     * The MIME type marks the stream as DASH, and the DRM configuration names Widevine with a
     * license URI that may be null.
     */
    private fun buildMediaItem(
        title: String,
        playbackUri: Uri,
        licenseUri: Uri?
    ): MediaItem = MediaItem.Builder()
        .setUri(playbackUri)
        .setMimeType(MimeTypes.APPLICATION_MPD)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .build()
        )
        .setDrmConfiguration(
            MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(licenseUri)
                .build()
        )
        .build()

    /**
     * Returns the offline key set id, or null when the license request throws DrmSessionException;
     * the helper is released in both cases.
     */
    private fun fetchOfflineLicense(licenseUri: Uri, format: Format): ByteArray? =
        OfflineLicenseHelper.newWidevineInstance(
            licenseUri.toString(),
            dataSourceFactory,
            DrmSessionEventListener.EventDispatcher()
        )
            .let { offlineLicenseHelper ->
                try {
                    offlineLicenseHelper.downloadLicense(format)
                } catch (e: DrmSession.DrmSessionException) {
                    Logger.e("fetchOfflineLicense: DrmSessionException: $e")
                    null
                } finally {
                    offlineLicenseHelper.release()
                }
            }

    /**
     * A null URI gives null without touching the index.
     */
    private fun findDownload(uri: Uri?): Download? =
        uri?.run {
            downloadIndex.getDownload(uri.toString())
        }

    /**
     * Scans periods, renderers, groups and tracks in that order and returns the first format
     * carrying DRM init data; null means no track declares DRM data.
     */
    private fun findDrmFormat(downloadHelper: DownloadHelper): Format? {
        for (periodIndex in 0 until downloadHelper.periodCount) {
            val mappedTrackInfo = downloadHelper.getMappedTrackInfo(periodIndex)
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                for (groupIndex in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
                    val group = mappedTrackInfo.getTrackGroups(rendererIndex).get(groupIndex)
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        if (format.drmInitData != null) {
                            return format
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Picks the highest track below [maxBitrate], otherwise the lowest track above it.
     */
    private fun findTrackIndexForBitrate(
        videoTrackGroup: TrackGroup, maxBitrate: Long
    ): Int? = videoTrackGroup.run {
        // Pairs each track index with its bitrate so the index survives sorting by bitrate.
        buildList(capacity = length) {
            for (index in 0 until length) {
                add(index to getFormat(index).bitrate)
            }
        }
            .sortedBy { it.second }
            .run {
                // Example: bitrates 500k, 1M and 3M with a maximum of 2M give the 1M track; a
                // maximum of 400k gives the 500k track. Comparisons are strict, so a track exactly
                // at the maximum is never picked, and if all tracks equal it the result is null.
                findLast { (_, bitrate) -> bitrate < maxBitrate }
                    ?: firstOrNull { (_, bitrate) -> bitrate > maxBitrate }
            }
            ?.first
    }

    /**
     * Reads every stored download through the index cursor, which use closes; an IOException
     * yields an empty map.
     */
    private fun loadDownloads(): Map<Uri, Download> =
        try {
            downloadIndex
                .downloads
                .use {
                    buildMap {
                        while (it.moveToNext()) {
                            it.download.run {
                                // Keyed by request URI, so a later cursor row with the same URI
                                // overwrites an earlier one.
                                put(request.uri, this)
                            }
                        }
                    }
                }
                .also {
                    Logger.d("load downloads: ${it.size}")
                }
        } catch (e: IOException) {
            Logger.e("Failed to query downloads: $e")
            emptyMap()
        }

    /**
     * Does nothing when there is no key set; any exception from the release is logged and
     * swallowed, and the helper is released in the finally block.
     */
    private fun releaseLicense(licenseUri: Uri?, keySetId: ByteArray?) {
        if (keySetId != null) {
            OfflineLicenseHelper.newWidevineInstance(
                licenseUri.toString(),
                dataSourceFactory,
                DrmSessionEventListener.EventDispatcher()
            ).let { offlineLicenseHelper ->
                try {
                    offlineLicenseHelper.releaseLicense(keySetId)
                } catch (e: Exception) {
                    Logger.e("release license exception: $e")
                } finally {
                    offlineLicenseHelper.release()
                }
            }
        }
    }

    /**
     * Selection is built from period 0's tracks only and then applied to every period; with no
     * periods nothing changes.
     */
    private fun applyTrackSelection(downloadHelper: DownloadHelper, bitrate: Long) {
        if (downloadHelper.periodCount > 0) {
            val tracks = downloadHelper.getTracks(0)
            // Only the first video group is considered.
            val videoTrackGroup = tracks.groups
                .firstOrNull { it.type == C.TRACK_TYPE_VIDEO }
                ?.mediaTrackGroup
            // Audio and text groups with at least one track each get their first track selected
            // below.
            val audioTrackGroups = tracks.groups
                .filter { it.type == C.TRACK_TYPE_AUDIO || it.type == C.TRACK_TYPE_TEXT }
                .filter { it.mediaTrackGroup.length > 0 }
                .map { it.mediaTrackGroup }

            // Starts from default parameters with video, audio and text enabled and no inherited
            // overrides.
            val trackSelectionParameters = TrackSelectionParameters.Builder(appContext)
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false)
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .clearOverrides()
                .apply {
                    if (videoTrackGroup != null) {
                        val index = findTrackIndexForBitrate(
                            videoTrackGroup = videoTrackGroup,
                            maxBitrate = bitrate
                        )
                        // When no video track fits the bitrate rule, no video override is added.
                        if (index != null) {
                            addOverride(TrackSelectionOverride(videoTrackGroup, index))
                        }
                    }
                    audioTrackGroups.forEach { trackGroup ->
                        addOverride(TrackSelectionOverride(trackGroup, 0))
                    }
                }
                .build()
            for (periodIndex in 0 until downloadHelper.periodCount) {
                // Clearing first makes these parameters replace the helper's default selection
                // rather than add to it.
                downloadHelper.clearTrackSelections(periodIndex)
                downloadHelper.addTrackSelection(periodIndex, trackSelectionParameters)
            }
        }
    }
}
