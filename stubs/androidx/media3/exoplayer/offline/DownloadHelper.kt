// Stand-in for androidx.media3.exoplayer.offline.DownloadHelper (media3, Google's repository only): prepares a
// download of a media item. prepare loads its DASH manifest (on a thread of its own, calling back on the caller's
// looper) and gives each period's adaptation sets as track groups, one renderer per track type; track selections
// are made by the track selector, plus every track the parameters' overrides name, and become the request's
// stream keys. Other media have no periods and are downloaded whole.
package androidx.media3.exoplayer.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.util.Clock
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import java.io.IOException

class DownloadHelper private constructor(
    context: Context,
    private val mediaItem: MediaItem,
    private val dataSourceFactory: DataSource.Factory?,
) {
    interface Callback {
        fun onPrepared(helper: DownloadHelper)
        fun onPrepareError(helper: DownloadHelper, e: IOException)
    }

    private val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory(
        10_000, 25_000, 25_000, 1279, 719, 0.7f, 0.75f, Clock.DEFAULT))
    private var periods: List<List<TrackGroup>> = emptyList()
    private var selections: List<MutableMap<TrackGroup, MutableSet<Int>>> = emptyList()
    @Volatile
    private var released = false

    val periodCount: Int get() = periods.size

    fun prepare(callback: Callback) {
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        Thread {
            val loaded = try {
                Result.success(loadPeriods())
            } catch (e: Exception) {
                Result.failure(e as? IOException ?: IOException(e))
            }
            handler.post {
                if (released) return@post
                loaded.onSuccess { groups ->
                    periods = groups
                    selections = groups.map { mutableMapOf() }
                    groups.indices.forEach { addTrackSelection(it, TrackSelectionParameters.DEFAULT) }
                    callback.onPrepared(this)
                }.onFailure { callback.onPrepareError(this, it as IOException) }
            }
        }.start()
    }

    private fun loadPeriods(): List<List<TrackGroup>> {
        val local = mediaItem.localConfiguration ?: return emptyList()
        if (local.mimeType != MimeTypes.APPLICATION_MPD && local.uri.path?.endsWith(".mpd") != true) return emptyList()
        val factory = dataSourceFactory ?: throw IOException("a DASH download needs a data source factory")
        val manifest = DashUtil.loadManifest(factory.createDataSource(), local.uri)
        return (0 until manifest.getPeriodCount()).map { p -> manifest.getPeriod(p).adaptationSets.map { it.toTrackGroup() } }
    }

    fun getMappedTrackInfo(periodIndex: Int) = MappingTrackSelector.MappedTrackInfo(
        RENDERER_TRACK_TYPES.map { type -> TrackGroupArray(periods[periodIndex].filter { it.type == type }) })

    fun getTracks(periodIndex: Int): Tracks = Tracks(periods[periodIndex].map { group ->
        val selected = selections[periodIndex][group].orEmpty()
        Tracks.Group(group, group.length > 1, IntArray(group.length) { Tracks.FORMAT_HANDLED }, BooleanArray(group.length) { it in selected })
    })

    fun clearTrackSelections(periodIndex: Int) = selections[periodIndex].clear()

    fun addTrackSelection(periodIndex: Int, parameters: TrackSelectionParameters) {
        val groups = periods[periodIndex]
        val selection = selections[periodIndex]
        trackSelector.selectTracks(groups, parameters).groups.forEach { g ->
            (0 until g.length).filter(g::isTrackSelected).forEach { selection.getOrPut(g.mediaTrackGroup) { mutableSetOf() } += it }
        }
        parameters.overrides.values.filter { it.mediaTrackGroup in groups }
            .forEach { selection.getOrPut(it.mediaTrackGroup) { mutableSetOf() } += it.trackIndices }
    }

    fun getDownloadRequest(id: String, data: ByteArray?): DownloadRequest {
        val local = checkNotNull(mediaItem.localConfiguration)
        val streamKeys = periods.flatMapIndexed { p, groups ->
            groups.flatMapIndexed { g, group -> selections[p][group].orEmpty().sorted().map { StreamKey(p, g, it) } }
        }
        return DownloadRequest(id, local.uri, local.mimeType, streamKeys, local.drmConfiguration?.keySetId, local.customCacheKey, data ?: ByteArray(0))
    }

    fun release() {
        released = true
    }

    companion object {
        private val RENDERER_TRACK_TYPES = listOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT)

        @JvmStatic
        fun forMediaItem(
            context: Context,
            mediaItem: MediaItem,
            @Suppress("UNUSED_PARAMETER") renderersFactory: RenderersFactory?,
            dataSourceFactory: DataSource.Factory?,
        ): DownloadHelper = DownloadHelper(context.applicationContext, mediaItem, dataSourceFactory)
    }
}
