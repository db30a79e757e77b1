/*
 * A demo screen with two buttons that run media-selection calls on CacheRepository and write each
 * step to a shared on-screen console. MediaSelectorScreen creates one remembered LogLines buffer,
 * hands it to the buttons and renders it below them. Each button launches a coroutine that waits
 * for the first value of channels or recordings. It then feeds the items one at a time through a
 * timer-paced Rx chain that calls selectMedia or selectMediaSource and logs the results. Both
 * chains stop early once the signal from signalFlow emits.
 */
package app.elnebex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as Layer
import app.ui.button.StyleCatalog as ButtonComponents
import app.ui.button.TaggedButton
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.lane.ConsoleLog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.cts.CtsMediaSelectorDemoIntent
import de.meldalio.tv.cts.model.ServiceType
import de.meldalio.util.log.Logger
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import cts.model.CtsSmilInfo as SmilInfo
import feeds.LogicalChannelData
import recording.ExtendedRecordingsList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.toObservable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

interface MediaSelectorDemo {

    companion object {

        @Composable
        fun MediaSelectorScreen(ctx: RouteScope<MainRouterIntent, CtsMediaSelectorDemoIntent>) {
            // remember keeps the same LogLines across recompositions, so lines added by the button
            // handlers persist and are shown by renderLines.
            val logLines = remember { ConsoleLog.LogLines() }
            DemoPageFrame {
                // The container id joins TAG and the route location id, tying this layer to the
                // current route location.
                Layer.Container(id = MediaSelectorDemo.TAG + "__" + ctx.location.id) {
                    Column(verticalArrangement = Spacings.small) {
                        StringText(text = "CTS Media Selector Demo")

                        Row(horizontalArrangement = Spacings.small) {
                            CTSMediaSelectorTest(logLines)
                        }

                        ConsoleLog.renderLines(Modifier.fillMaxSize(), logLines)
                    }
                }
            }
        }

        @Composable
        private fun CTSMediaSelectorTest(logLines: ConsoleLog.LogLines) {
            val scope = rememberCoroutineScope()
            // The signal serves only as the takeUntil trigger for both chains. The Disposable from
            // subscribe is not stored, so an emission here is the only way to end a running chain.
            val signal = signalFlow()

            ButtonComponents.TaggedButton(
                tag = "btn_01",
                text = "Performance test",
                onClick = {
                    scope.launch {
                        logLines.addLine("Start")
                        val logicalChannelsObservable: Observable<LogicalChannelData> =
                            CacheRepository.observeChannels(false, monitoringParams = SystemMonitoringParameter())
                        // awaitFirst suspends the coroutine until the channels observable emits
                        // once; later channel updates are ignored.
                        val logicalChannelsObservableAwaitFirst =
                            logicalChannelsObservable.awaitFirst()

                        // first station of every channel
                        logicalChannelsObservableAwaitFirst.channels
                            .mapNotNull { it.physicalChannels.entries.firstOrNull()?.value }
                            .toList()
                            .toObservable()
                            .concatMap { mediaPid ->
                                Observable.timer(100L, TimeUnit.MILLISECONDS).map { mediaPid }
                            }
                            .switchMap { station ->
                                val title = station.title
                                // The concatMap above spaces stations 100 ms apart, so three
                                // stations arrive at about 100, 200 and 300 ms. switchMap disposes
                                // the previous selection when the next station arrives.
                                val mediaPid = station.getFirstMediaPid()
                                if (mediaPid != null) {
                                    logLines.addLine("title: $title mediaPid: $mediaPid")
                                    // An error from selectMedia is replaced by a default SmilInfo,
                                    // so one failing station does not terminate the whole chain.
                                    CacheRepository.selectMedia(mediaPid, ServiceType.LIVETV, SystemMonitoringParameter())
                                        .onErrorResumeWith(Observable.just(SmilInfo()))
                                } else {
                                    // A station without a media pid becomes a source that emits
                                    // nothing, and switchMap drops it when the next station
                                    // arrives.
                                    Observable.never<SmilInfo>()
                                }
                            }
                            .doOnNext {
                                logLines.addLine("selector: $it")
                            }
                            .doOnComplete {
                                // doOnComplete sits upstream of takeUntil, so "End" appears only
                                // if the stations finish before the signal fires.
                                logLines.addLine("End")
                            }
                            .takeUntil(signal)
                            .subscribe()
                    }
                }
            )
            ButtonComponents.TaggedButton(
                tag = "btn_02",
                text = "Recordings test",
                onClick = {
                    scope.launch {
                        logLines.addLine("Start")
                        // The counter is captured by the lambdas below: doOnNext increments it and
                        // doFinally reads it.
                        var recordingsWithUrl = 0
                        val recordings: ExtendedRecordingsList =
                            CacheRepository.getInstance()
                                .loadRecordings(monitoringParams = SystemMonitoringParameter())
                                .awaitFirst()
                        val playbackUrls =
                            recordings.allRecordings.map { item ->
                                item.playbackUrl
                            }
                        // Recordings are spaced 2 s apart. If selectMediaSource has not emitted
                        // within that time, switchMap disposes it and that recording adds no line.
                        playbackUrls.toObservable()
                            .concatMap { mediaPid ->
                                Observable.timer(2L, TimeUnit.SECONDS).map { mediaPid }
                            }
                            .switchMap { mediaPid ->
                                logLines.addLine("mediaPid: $mediaPid")
                                // take(1) keeps at most one SmilInfo per recording, even if the
                                // source emits more.
                                CacheRepository.selectMediaSource(mediaPid, ServiceType.PVR, SystemMonitoringParameter())
                                    .onErrorResumeWith(Observable.just(SmilInfo()))
                                    .take(1L)
                            }
                            .doOnNext {
                                // The console line shows only the first 50 characters of the URL;
                                // the full URL goes to the Logger below.
                                logLines.addLine("StreamUrl: ${it.streamUrl?.take(50)}")
                                val tag = MediaSelectorDemo.TAG
                                val writer = Logger.writer
                                // The writer is called only when it is set and the logger level is
                                // DEBUG or lower.
                                if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                                    writer(tag, "###StreamUrl: ${it.streamUrl}", null, null, null)
                                }
                                if (!it.streamUrl.isNullOrBlank()) {
                                    recordingsWithUrl++
                                }
                            }
                            .doFinally {
                                // doFinally runs on completion, error or disposal by takeUntil, so
                                // the summary is always logged. NumRecordings is the full list
                                // size, not the number processed. For example, 10 recordings with
                                // 7 non-blank URLs logs "NumRecordings: 10 / with URL: 7".
                                logLines.addLine("End - NumRecordings: ${playbackUrls.size} / with URL: $recordingsWithUrl")
                                val tag = MediaSelectorDemo.TAG
                                val writer = Logger.writer
                                if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                                    writer(
                                        tag,
                                        "###StreamUrl: End - NumRecordings: ${playbackUrls.size} / with URL: $recordingsWithUrl",
                                        null,
                                        null,
                                        null
                                    )
                                }
                            }
                            .takeUntil(signal)
                            .subscribe()
                    }
                }
            )
        }
    }
}
