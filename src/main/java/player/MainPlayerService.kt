package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.activity.MainNavigation
import app.download.DownloadProvider
import app.navigation.layer.FocusItem
import layers.LayerController
import app.storage.AndroidStorage
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.subjects.PublishSubject
import player.model.ExoPlayerConfigSet

/**
 * The service of the main player layer ("mainPlayerLayer"): it owns the player's control data,
 * which the player screen shows, and hands tune, seek and track requests to its [PlaybackController].
 * Disposing the layer releases the player. It is the layer's controller, which `getMainPlayerService` finds by the layer's id.
 */
class MainPlayerService internal constructor(
    val component: FocusItem,
    context: Context,
    private val storage: AndroidStorage,
    val navigation: MainNavigation,
    downloadProvider: DownloadProvider?,
) : LayerController(component) {

    val controlStore = PlayerControlStore()

    /** The configuration a player is built with when no service-specific one applies. */
    val defaultConfig = ExoPlayerConfigSet()

    private val disposeSubject = PublishSubject.create<Unit>()

    internal val controller = PlaybackController(
        MainPlayerService.getMainPlayerTag(),
        context,
        storage,
        controlStore,
        disposeSubject,
        DisplayCapabilities(navigation.activity),
        downloadProvider
    )

    fun tune(tuneData: TuneData, mediaMetaData: MediaMetaData? = null): ExoPlayer {
        controlStore.mediaState.value = tuneData
        controller.setExoPlayerConfiguration(storage.exoPlayerConfiguration)
        val player = controller.tune(tuneData, mediaMetaData)
        controlStore.player.value = player
        return player
    }

    fun seekTo(positionMs: Long) = controller.seekTo(positionMs)

    fun selectTrack(track: Track) = controller.selectTrack(track)

    fun stop() {
        controller.release()
        controlStore.player.value = null
    }

    override fun dispose() {
        super.dispose()
        disposeSubject.onNext(Unit)
        controlStore.player.value = null
    }

    companion object
}
