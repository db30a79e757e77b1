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
import clientconfig.ClientConfigProvider
import clientconfig.observeConfiguration
import datetime.formatDateTime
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
import frame.DemoPageFrame
import io.reactivex.rxjava3.core.Observable
import layer.LocalRootComponent
import layer.RootLayer
import app.monitoring.context.SystemMonitoringParameter
import offline.OfflineState
import optional.OptionalValue
import playback.mainPlayerService
import result.mapData
import compose.router.RouteScope
import compose.router.ValueHolder
import signals.rememberDisposeSignal
import text.AppText
import text.LocalAppTextStyle
import tv.theme.AppTheme
import toggle.LabeledCheckbox
import usertoken.UserTokenRepository
import java.net.URLEncoder
import java.util.Date
import java.util.concurrent.TimeUnit

interface DownloadDemoScreen {

    companion object DownloadDemoContent {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DownloadDemoIntent>) {
            // Any composition that reads state written by these streams recomposes on each
            // emission. All subscriptions are ended by disposeSignal, not by onDispose.
            val player = mainPlayerService(LocalRootComponent.current)
            val disposeSignal = rememberDisposeSignal()
            val systemParameter = remember {
                SystemMonitoringParameter(name = demoName(DownloadDemoContent))
            }
            // Looked up once per composition lifetime. When it is null, no download stream is
            // subscribed and the download rows and checkboxes are not shown.
            val downloadManager: OfflineDownloadManager? = remember { player.getDownloadManager() }
            val downloadMap: MutableState<Map<Uri, DownloadItem>> = remember { mutableStateOf(emptyMap()) }
            val defaultBackground = Color(38, 38, 38)
            val background: MutableState<Color> = remember { mutableStateOf(Color(defaultBackground.value)) }
            val mobileNetworkAllowed: MutableState<Boolean> = remember { mutableStateOf(false) }
            val parallelDownloadsAllowed: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerUri = Uri.parse("http://media.example/bpk-vod/vodc/default/prod-9221438342941906614/prod-9221438342941906614/index.mpd")
            val trailerDownloaded: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerPlaying: MutableState<Boolean> = remember { mutableStateOf(false) }
            val trailerProgress: MutableState<Float?> = remember { mutableStateOf(null) }
            val movieUri = Uri.parse("http://media.example/bpk-vod/vod/default/prod-9221438342941772445-2/prod-9221438342941772445-2/index.mpd")
            // This is set by the configuration stream below. It is null while offline, and until
            // both a token and a configuration have arrived. The trailer needs no license, so only
            // the movie uses it.
            var licenseUri: Uri? = null
            val movieDownloaded: MutableState<Boolean> = remember { mutableStateOf(false) }
            val moviePlaying: MutableState<Boolean> = remember { mutableStateOf(false) }
            val licenseValidity: MutableState<Pair<Long, Long>?> = remember { mutableStateOf(null) }
            val movieProgress: MutableState<Float?> = remember { mutableStateOf(null) }

            val releasePid = "ByNjhdTHwIaK"
            val trailerTitle = "Jack Ryan: Shadow Recruit Trailer"
            val movieTitle = "Hotel Portofino S1E1"
            val trailerBitrate = 1500000L
            val movieBitrate = 500000L

            DisposableEffect(Unit) {
                val manager = downloadManager
                if (manager != null) {
                    mobileNetworkAllowed.value = manager.isMobileNetworkAllowed()
                    // A limit of exactly 1 counts as parallel downloads being off. Any other limit
                    // counts as on.
                    parallelDownloadsAllowed.value = manager.maxParallelDownloads() != 1
                    manager.observeDownloads()
                        .doOnNext { downloads ->
                            downloadMap.value = downloads
                            trailerDownloaded.value = manager.isDownloaded(trailerUri)
                            movieDownloaded.value = manager.isDownloaded(movieUri)
                            // If the movie is not in the map, the license key passed here is null.
                            licenseValidity.value = manager.licenseValidity(downloads[movieUri]?.licenseKey)
                        }
                        .switchMap { downloads ->
                            // Refresh the progress one second after a download is reported as running
                            if (downloads.any { it.value.state == DownloadState.DOWNLOADING }) {
                                // The first tick comes after one second, not at subscription. A
                                // new downloads map cancels a pending tick through switchMap.
                                Observable.interval(1L, TimeUnit.SECONDS)
                                    .doOnNext {
                                        trailerProgress.value = manager.progress(trailerUri)
                                        movieProgress.value = manager.progress(movieUri)
                                    }
                                    .takeWhile { downloads.none { it.value.state == DownloadState.DOWNLOADING } }
                            } else {
                                // Emits nothing but stays open, so the outer stream keeps running
                                // until the next downloads map.
                                Observable.never()
                            }
                        }
                        .takeUntil(disposeSignal)
                        .subscribe()
                }
                player.observePlayerState()
                    .doOnNext { state ->
                        when (state) {
                            // When playback ends on its own, both rows return to not playing and
                            // the background is restored. This matches the manual stop paths.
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
                OfflineState.observeOffline()
                    .switchMap { offline ->
                        if (!offline) {
                            UserTokenRepository.observeUserToken(systemParameter)
                                .mapData { it.userToken }
                                .map { OptionalValue(it) }
                        } else {
                            // Emits an empty value instead of nothing, so the configuration still
                            // arrives and licenseUri is reset to null while offline.
                            Observable.just(OptionalValue(null))
                        }
                    }
                    .switchMap { infrastructure ->
                        observeConfiguration(ClientConfigProvider.current(), systemParameter)
                            .map { it to infrastructure.value }
                    }
                    .doOnNext { (config, tokenResult) ->
                        // License server address for the protected movie download
                        val account = tokenResult?.data?.accountId(config)
                            ?.let { URLEncoder.encode(it, Charsets.UTF_8.name()) }
                        // Only the account id is URL-encoded here.
                        licenseUri = tokenResult?.let {
                            config.endpoints.licenseUrl + "?schema=" + ServiceSchema.LicenseService.schemaName +
                                "&releasePid=" + releasePid + "&token=" + it.data.token + "&account=" + account
                        }?.let { Uri.parse(it) }
                    }
                    .takeUntil(disposeSignal)
                    .subscribe()
                // Nothing to release here, because every subscription above ends on disposeSignal.
                onDispose { }
            }

            DemoPageFrame(background.value) {
                // The route location key makes the container name distinct for each route entry.
                RootLayer.Container(demoName(DownloadDemoContent) + "__" + ctx.location.id) {
                    // One selection holder is shared by both rows and survives configuration
                    // changes.
                    val selection = rememberSaveable { ValueHolder(0) }
                    Column {
                        AppText(
                            "Download Demo" + (if (downloadManager == null) " (DownloadManager disabled)" else ""),
                            Modifier,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.headline)
                        )
                        if (downloadManager != null) {
                            Spacer(Modifier.height(96.dp / 2))
                            val trailerStatus = downloadMap.value[trailerUri]?.let { item ->
                                if (item.state == DownloadState.DOWNLOADING) {
                                    // The progress value is shown as a percentage as it stands,
                                    // with no scaling.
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
                                    if (trailerDownloaded.value) {
                                        // The trailer was downloaded without a license, so none is
                                        // passed on removal.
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
                                        // Transparent while something plays. Every stop path
                                        // restores defaultBackground.
                                        background.value = Color(Color.Transparent.value)
                                        trailerPlaying.value = true
                                        // Only one row is marked as playing at a time, since
                                        // player.play replaces the current item.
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
                            // The pair (0, 0) means expired and (MAX, MAX) means infinite.
                            // Otherwise the first finite value is treated as a millisecond offset
                            // from now. For example, first = 3_600_000 shows the time one hour
                            // from now. When first is MAX, second is used instead.
                            val licenseText = licenseValidity.value?.let { (first, second) ->
                                val now = Date().time
                                when {
                                    first == 0L && second == 0L -> "expired"
                                    first == Long.MAX_VALUE && second == Long.MAX_VALUE -> "infinite"
                                    first != Long.MAX_VALUE -> formatDateTime(Date(now + first))
                                    else -> formatDateTime(Date(now + second))
                                }
                            } ?: "-"
                            DownloadRow(
                                testTag = "download2",
                                title = movieTitle,
                                status = movieStatus,
                                downloaded = movieDownloaded,
                                license = "License: $licenseText",
                                onDownloadClick = {
                                    if (movieDownloaded.value) {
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
                            // The manager and the displayed flag both receive !checked, so the box
                            // keeps reflecting the manager setting.
                            LabeledCheckbox(
                                testTag = "network_checkbox",
                                label = "download on mobile network",
                                checked = mobileNetworkAllowed.value,
                                onCheckedChange = { checked ->
                                    downloadManager.setMobileNetworkAllowed(!checked)
                                    mobileNetworkAllowed.value = !checked
                                }
                            )
                            LabeledCheckbox(
                                testTag = "allowParallelDownloads_checkbox",
                                label = "allow parallel downloads",
                                checked = parallelDownloadsAllowed.value,
                                onCheckedChange = { checked ->
                                    if (checked) {
                                        // A limit of 1 is what the startup read treats as parallel
                                        // downloads off. The stored flag is set to !checked to
                                        // match that reading.
                                        downloadManager.setMaxParallelDownloads(1)
                                    } else {
                                        downloadManager.resetMaxParallelDownloads()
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
