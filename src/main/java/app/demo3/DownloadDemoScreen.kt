/*
 * Builds a developer screen for downloading two fixed DASH streams, a trailer and a movie, and
 * playing them back offline through the main player service. One DisposableEffect starts three Rx
 * subscriptions: the manager's download map, the player state, and a network-state chain that
 * builds the movie's license server URI. All three stop when the dispose signal emits. They write
 * into Compose MutableState holders that the two DownloadRow entries and two checkboxes read, and
 * the rows' click handlers call back into the download manager and player. When the manager is
 * null, the effect skips the download map, and the page shows only a headline with a "disabled"
 * suffix.
 */
package app.demo3

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import app.datetime.tvDateTime
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.player.PlayerState
import de.meldalio.android.compose.player.download.DownloadState
import de.meldalio.app.dev.download.DownloadDemoIntent
import de.meldalio.app.dev.download.DownloadRow
import de.meldalio.tv.cts.common.ServiceSchema
import app.download.DownloadItem
import app.download.OfflineDownloadManager
import format.formatDecimal
import app.demo4.DemoPageFrame
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.LayerScope as RootLayer
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.offlineStateStream
import app.tuple.Tuple1 as OptionalValue
import player.getMainPlayerService
import meta.info.cache.mapItems as mapData
import compose.router.RouteScope
import app.state.ValueHolder
import app.compose.runtime.signalFlow as rememberDisposeSignal
import app.lane.TextComposables.StringText as AppText
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import tv.theme.AppTheme
import app.ui.toggle.LabeledCheckboxFromBoolean as LabeledCheckbox
import app.recordings.CacheRepository
import java.net.URLEncoder
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Only a carrier for the companion object; the interface itself declares no members.
 */
interface DownloadDemoScreen {

    /**
     * The companion is named, so the code calls demoTag() as DownloadDemoContent.demoTag() to
     * build both the monitoring context and the container key.
     */
    companion object DownloadDemoContent {

        /**
         * The ctx parameter is used only for its location id, which makes the layer container key
         * unique per route location.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DownloadDemoIntent>) {
            val player = LocalRootComponent.current.getMainPlayerService()
            val disposeSignal = rememberDisposeSignal()
            val systemParameter = remember {
                SystemMonitoringParameter(parameterContext = DownloadDemoContent.demoTag())
            }
            // The manager is fetched once per composition lifetime and may be null, which hides
            // every download control below the headline.
            val downloadManager: OfflineDownloadManager? = remember { player.getDownloadManager() }
            val downloadMap: MutableState<Map<Uri, DownloadItem>> = remember { mutableStateOf(emptyMap()) }
            // RGB 38,38,38 is the resting background; both the stop handlers and the idle/ended
            // handler restore a copy of it built from its packed value.
            val defaultBackground = Color(38, 38, 38)
            // Set to transparent while either stream plays and back to the default color when
            // playback stops, ends or goes idle.
            val background: MutableState<Color> = remember { mutableStateOf(Color(defaultBackground.value)) }
            val mobileNetworkAllowed: MutableState<Boolean> = remember { mutableStateOf(false) }
            val parallelDownloadsAllowed: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerUri = Uri.parse("http://media.example/bpk-vod/vodc/default/prod-9221438342941906614/prod-9221438342941906614/index.mpd")
            val trailerDownloaded: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerPlaying: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerProgress: MutableState<Float?> = remember { mutableStateOf(null) }
            val movieUri = Uri.parse("http://media.example/bpk-vod/vod/default/prod-9221438342941772445-2/prod-9221438342941772445-2/index.mpd")
            // This is a plain local rather than remembered state, so the license stream's doOnNext
            // writes into this composition's closure, and the movie row's click lambdas read it.
            var licenseUri: Uri? = null
            val movieDownloaded: MutableState<Boolean> = remember { mutableStateOf(false) }
            val moviePlaying: MutableState<Boolean> = remember { mutableStateOf(false) }
            // This holds a pair of remaining license durations in milliseconds for the movie. It
            // is null until the first map update, and the license text shows "-" while it is null.
            val licenseValidity: MutableState<Pair<Long, Long>?> = remember { mutableStateOf(null) }
            val movieProgress: MutableState<Float?> = remember { mutableStateOf(null) }

            val releasePid = "ByNjhdTHwIaK"
            val trailerTitle = "Jack Ryan: Shadow Recruit Trailer"
            val movieTitle = "Hotel Portofino S1E1"
            val trailerBitrate = 1500000L
            val movieBitrate = 500000L

            // The effect is keyed on Unit, so the three subscriptions are set up once when the
            // composable enters and are not restarted on recomposition.
            DisposableEffect(Unit) {
                val manager = downloadManager
                if (manager != null) {
                    mobileNetworkAllowed.value = manager.isMobileNetworkAllowed()
                    // Any limit other than exactly 1 counts as parallel, e.g. a maximum of 3
                    // yields true and 1 yields false.
                    parallelDownloadsAllowed.value = manager.getMaxParallelDownloads() != 1
                    // Each emission of the download map refreshes the map state, both offline
                    // flags and the movie's license duration before the switchMap decides on
                    // progress polling.
                    manager.getDownloadsMap()
                        .doOnNext { downloads ->
                            downloadMap.value = downloads
                            trailerDownloaded.value = manager.isAvailableOffline(trailerUri)
                            movieDownloaded.value = manager.isAvailableOffline(movieUri)
                            // The lookup uses the URI stored in the map entry for the movie; if
                            // the movie has no entry, null is passed.
                            licenseValidity.value = manager.getRemainingLicenseDuration(downloads[movieUri]?.uri)
                        }
                        .switchMap { downloads ->
                            // Refresh the progress one second after a download is reported as running
                            if (downloads.any { it.value.state == DownloadState.DOWNLOADING }) {
                                // switchMap drops this timer whenever a new map arrives. On the
                                // first tick, doOnNext reads both percentages; then takeWhile
                                // tests the captured map, which still contains a running item, so
                                // the timer completes after that single tick until the next map
                                // emission.
                                Observable.interval(1L, TimeUnit.SECONDS)
                                    .doOnNext {
                                        trailerProgress.value = manager.getDownloadPercent(trailerUri)
                                        movieProgress.value = manager.getDownloadPercent(movieUri)
                                    }
                                    .takeWhile { downloads.none { it.value.state == DownloadState.DOWNLOADING } }
                            } else {
                                // When nothing is downloading, never() keeps the inner stream open
                                // without emitting, so no polling happens until the next map
                                // update.
                                Observable.never()
                            }
                        }
                        .takeUntil(disposeSignal)
                        .subscribe()
                }
                player.observePlayerState()
                    .doOnNext { state ->
                        when (state) {
                            // Playback reaching idle or ended resets the same state as the stop
                            // buttons do, so both play toggles show "not playing" again.
                            PlayerState.IDLE, PlayerState.ENDED -> {
                                player.stop()
                                background.value = Color(defaultBackground.value)
                                trailerPlaying.value = false
                                moviePlaying.value = false
                            }
                            else -> Unit
                        }
                    }
                    .takeUntil(disposeSignal)
                    .subscribe()
                // The offline state drives the license chain: switchMap cancels a pending token or
                // configuration request whenever connectivity changes.
                DcmRepositories.factory.networkStateProvider().offlineStateStream()
                    .switchMap { offline ->
                        if (!offline) {
                            // Online, the infrastructure's user token is wrapped in OptionalValue
                            // so that a null token still travels through the stream as a value.
                            CacheRepository.getInfrastructure(systemParameter)
                                .mapData { it.userToken }
                                .map { OptionalValue(it) }
                        } else {
                            // Offline, an empty wrapper is emitted instead, so the configuration
                            // fetch still runs and licenseUri ends up null.
                            Observable.just(OptionalValue(null))
                        }
                    }
                    .switchMap { infrastructure ->
                        ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), systemParameter)
                            .map { it.data to infrastructure.value1 }
                    }
                    .doOnNext { (config, tokenResult) ->
                        // License server address for the protected movie download
                        val account = tokenResult?.data?.buildUrlFromConfig(config)
                            ?.let { URLEncoder.encode(it, Charsets.UTF_8.name()) }
                        // This concatenates the license service base URL with schema, releasePid,
                        // persona token and the URL-encoded account; when there is no token, the
                        // whole URI becomes null.
                        licenseUri = tokenResult?.let {
                            config.baseUrls.licenseServiceUrl + "?schema=" + ServiceSchema.LicenseService.schema +
                                "&releasePid=" + releasePid + "&token=" + it.data.personaToken + "&account=" + account
                        }?.let { Uri.parse(it) }
                    }
                    .takeUntil(disposeSignal)
                    .subscribe()
                // Nothing is released here; ending the subscriptions depends entirely on
                // takeUntil(disposeSignal).
                onDispose { }
            }

            DemoPageFrame(background.value) {
                RootLayer.Container(DownloadDemoContent.demoTag() + "__" + ctx.location.id) {
                    // One saveable selection holder is passed to both rows, so they share a single
                    // selection value that survives recreation.
                    val selection = rememberSaveable { ValueHolder(0) }
                    Column {
                        AppText(
                            "Download Demo" + (if (downloadManager == null) " (DownloadManager disabled)" else ""),
                            Modifier,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.headline1)
                        )
                        if (downloadManager != null) {
                            // 96.dp / 2 gives a 48 dp gap; the later spacers likewise halve 20 and
                            // 50 dp to 10 and 25 dp.
                            Spacer(Modifier.height(96.dp / 2))
                            // For a running download, the status adds the polled percent with one
                            // decimal, e.g. 42.53 becomes "DOWNLOADING (42.5%)". Without a polled
                            // value, or in any other state, it shows just the state name, and it
                            // is empty when the URI has no map entry.
                            val trailerStatus = downloadMap.value[trailerUri]?.let { item ->
                                if (item.state == DownloadState.DOWNLOADING) {
                                    item.state.name + (trailerProgress.value?.let { " (" + formatDecimal(it, 1) + "%)" } ?: "")
                                } else {
                                    item.state.name
                                }
                            } ?: ""
                            DownloadRow(
                                testTag = "download1",
                                title = trailerTitle,
                                status = trailerStatus,
                                downloaded = trailerDownloaded,
                                license = "License: -",
                                onDownloadClick = {
                                    if (downloadManager.getDownloadRequest(trailerUri) != null) {
                                        // An existing request makes the button act as remove; the
                                        // trailer passes no license URI, unlike the movie.
                                        downloadManager.removeDownload(trailerUri, null)
                                    } else {
                                        downloadManager.startDownload(trailerTitle, trailerUri, bitrate = trailerBitrate)
                                    }
                                },
                                playing = trailerPlaying,
                                onPlayClick = {
                                    if (trailerPlaying.value) {
                                        player.stop()
                                        background.value = Color(defaultBackground.value)
                                        trailerPlaying.value = false
                                    } else {
                                        // Starting one stream clears the other stream's playing
                                        // flag, so at most one row shows as playing; both streams
                                        // start at position 0 in offline mode.
                                        background.value = Color(Color.Transparent.value)
                                        trailerPlaying.value = true
                                        moviePlaying.value = false
                                        player.play(trailerUri, null, startPosition = 0L, isOffline = true)
                                    }
                                },
                                selection = selection
                            )
                            Spacer(Modifier.height(20.dp / 2))
                            val movieStatus = downloadMap.value[movieUri]?.let { item ->
                                if (item.state == DownloadState.DOWNLOADING) {
                                    item.state.name + (movieProgress.value?.let { " (" + formatDecimal(it, 1) + "%)" } ?: "")
                                } else {
                                    item.state.name
                                }
                            } ?: ""
                            // The pair is read as remaining durations. If both are 0 the license
                            // is "expired", and if both are Long.MAX_VALUE it is "infinite".
                            // Otherwise the first is used when finite, else the second, e.g. first
                            // = 3,600,000 shows now plus one hour.
                            val licenseText = licenseValidity.value?.let { (first, second) ->
                                val now = Date().time
                                when {
                                    first == 0L && second == 0L -> "expired"
                                    first == Long.MAX_VALUE && second == Long.MAX_VALUE -> "infinite"
                                    first != Long.MAX_VALUE -> Date(now + first).tvDateTime()
                                    else -> Date(now + second).tvDateTime()
                                }
                            } ?: "-"
                            DownloadRow(
                                testTag = "download2",
                                title = movieTitle,
                                status = movieStatus,
                                downloaded = movieDownloaded,
                                license = "License: $licenseText",
                                onDownloadClick = {
                                    if (downloadManager.getDownloadRequest(movieUri) != null) {
                                        // Removing and starting the movie both pass licenseUri,
                                        // which is null until the license chain has emitted in
                                        // this composition.
                                        downloadManager.removeDownload(movieUri, licenseUri)
                                    } else {
                                        downloadManager.startDownload(movieTitle, movieUri, licenseUri, movieBitrate)
                                    }
                                },
                                playing = moviePlaying,
                                onPlayClick = {
                                    if (moviePlaying.value) {
                                        player.stop()
                                        background.value = Color(defaultBackground.value)
                                        moviePlaying.value = false
                                    } else {
                                        background.value = Color(Color.Transparent.value)
                                        moviePlaying.value = true
                                        trailerPlaying.value = false
                                        player.play(movieUri, null, startPosition = 0L, isOffline = true)
                                    }
                                },
                                onRenewLicenseClick = {
                                    downloadManager.renewLicense(movieUri, licenseUri)
                                },
                                selection = selection
                            )
                            Spacer(Modifier.height(50.dp / 2))
                            // The handler passes the negation of the callback value both to the
                            // manager and to the local state, so the stored flag and the manager
                            // setting stay equal to each other.
                            LabeledCheckbox(
                                tag = "network_checkbox",
                                label = "download on mobile network",
                                checked = mobileNetworkAllowed.value,
                                onCheckedChange = { checked ->
                                    downloadManager.setAllowDownloadOnMobileNetwork(!checked)
                                    mobileNetworkAllowed.value = !checked
                                }
                            )
                            LabeledCheckbox(
                                tag = "allowParallelDownloads_checkbox",
                                label = "allow parallel downloads",
                                checked = parallelDownloadsAllowed.value,
                                onCheckedChange = { checked ->
                                    if (checked) {
                                        // A checked callback sets the limit to 1, and an unchecked
                                        // one calls the parameterless overload, whose default
                                        // lives in the manager. The state then stores the negated
                                        // callback value, matching the != 1 rule used at start-up.
                                        downloadManager.setMaxParallelDownloads(1)
                                    } else {
                                        downloadManager.setMaxParallelDownloads()
                                    }
                                    parallelDownloadsAllowed.value = !checked
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
