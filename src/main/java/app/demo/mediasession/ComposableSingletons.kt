/*
 * Builds the content for the media session demo: one lambda shows MediaSessionDemoScreens.Screen
 * inside a router scope, the other builds the demo streams and an on-screen console log. Playback
 * state ticks every second, metadata every 30 seconds, and the queue switches between two fixed
 * channel lists every 10 seconds. All three streams go to mediaSessionEffect. Commands coming back
 * are written to the console and matched against play, pause and seekTo for logging. remember
 * keeps each stream the same object across recompositions, so a recomposition changes only which
 * queue is chosen.
 */
package app.demo.mediasession

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import android.media.session.PlaybackState.STATE_PLAYING
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.ConsoleLog
import rx.logSubscription
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.media.MediaSessionDemoIntent
import de.meldalio.rxjava.startWithItem
import de.meldalio.util.log.Logger
import kotlinx.coroutines.delay
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import media.session.MediaSessionQueueData
import media.session.MediaSessionQueueItem
import mediasession.asPause
import mediasession.asPlay
import mediasession.asSeekTo
import demo.DemoPageFrameScope
import java.util.concurrent.TimeUnit

object ComposableSingletons {
    val routerItemContent: @Composable RouteScope<MainRouterIntent, MediaSessionDemoIntent>.() -> Unit =
    {
            MediaSessionDemoScreens.Screen()
    }


    val demoPageContent: @Composable DemoPageFrameScope.() -> Unit =
    {
        val logLines = remember { ConsoleLog.LogLines() }
        val statusFlow = remember {
            // Each tick maps to a playing state that carries the tick value, and only tick 0 also
            // sets the actions 2103.
            Observable.interval(1, TimeUnit.SECONDS)
                .map { ticks ->
                    if (ticks == 0L)
                        MediaSessionPlaybackData(actions = 2103L, state = MediaSessionPlaybackState(STATE_PLAYING, ticks, 1.0f))
                    else
                        MediaSessionPlaybackData(state = MediaSessionPlaybackState(STATE_PLAYING, ticks, 1.0f))
                }
        }
        val mediaDataFlow = remember {
            // Interval waits one full period before its first emission, so no metadata arrives for
            // the first 30 seconds, and the first playback state arrives after one second.
            Observable.interval(30, TimeUnit.SECONDS)
                .map { ticks ->
                    if (ticks % 2 == 0L)
                        // Even ticks send only a title, odd ticks add a genre. For example, tick 0
                        // gives title "…Folge(0)" and tick 1 also gives genre "Genre(1)".
                        MediaSessionMetaData(title = "ARD - Tatort Folge(${ticks})")
                    else
                        MediaSessionMetaData(title = "ARD - Tatort Folge(${ticks})", genre = "Genre(${ticks})")
                }
        }
        val queueDataFlow1 = remember {
            // Each queue is created once under remember, so toggling queueTicker flips between two
            // stable Observable instances instead of building new ones.
            Observables.startWithItem(
                MediaSessionQueueData(
                    title = "TV-Sender 1",
                    items = listOf(
                        MediaSessionQueueItem(1L, "ARD"),
                        MediaSessionQueueItem(2L, "ZDF"),
                        MediaSessionQueueItem(3L, "RTL"),
                    )
                )
            ).logSubscription(MediaSessionDemoScreens.getTag())
        }
        val queueDataFlow2 = remember {
            Observables.startWithItem(
                MediaSessionQueueData(
                    title = "TV-Sender 2",
                    items = listOf(
                        MediaSessionQueueItem(1L, "WDR"),
                        MediaSessionQueueItem(2L, "Prosieben"),
                        MediaSessionQueueItem(3L, "RTL2"),
                    )
                )
            ).logSubscription(MediaSessionDemoScreens.getTag())
        }

        // switches between the two queues every 10 seconds
        val queueTicker = produceState(0) {
            // The first switch happens only after 10 seconds, so the first queue is shown at
            // start.
            delay(10 * 1000L)
            while (true) {
                value += 1
                // Keeps the value in 0..1. For example, 1 + 1 = 2 is greater than 1, so the value
                // is reset to 0 and the first queue returns.
                if (value > 1) {
                    value = 0
                }
                delay(10 * 1000L)
            }
        }
        val queueFlow = if (queueTicker.value == 0) queueDataFlow1 else queueDataFlow2

        val commandFlow = mediaSessionEffect(status = mediaDataFlow, media = statusFlow, queue = queueFlow)

        DisposableEffect(Unit) {
            // With the key Unit the effect runs once, so only the commandFlow from the first
            // composition is subscribed. Later recompositions do not resubscribe.
            val subscription = commandFlow
                .doOnNext { json ->
                    logLines.addLine("receive message: $json")
                }
                .doOnNext { command ->
                    asPlay(command) {
                        // Every command is offered to all three matchers in turn. Logging is the
                        // only reaction here; no player is driven.
                        Logger.d(MediaSessionDemoScreens.getTag()) { "play" }
                    }
                    asPause(command) {
                        Logger.d(MediaSessionDemoScreens.getTag()) { "pause" }
                    }
                    asSeekTo(command) { seek ->
                        Logger.d(MediaSessionDemoScreens.getTag()) { "seekTo with pos ${seek.position}" }
                    }
                }
                .logSubscription(MediaSessionDemoScreens.getTag(), "messages")
                .subscribe()
            // Ends the command subscription when the demo page leaves the composition.
            onDispose {
                subscription.dispose()
            }
        }

        ConsoleLog.render(Modifier.align(Alignment.Center).width(300.dp / 2).fillMaxHeight(), logLines)
    }
}
