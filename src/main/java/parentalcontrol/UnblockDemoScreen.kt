/*
 * Shows a debug screen that writes each lifecycle event of the parental-unblock streams into an
 * on-screen console. On first composition it subscribes to the comfort-feature config stream, and
 * four buttons each start a new subscription: three ask ParentalControlCache for a PIN unblock and
 * one resets the comfort feature. Every chain appends to the same remembered Demo02Settings log
 * and tags its lines with a number from 1 to 5, so interleaved output can be told apart. Each line
 * is coloured by the kind of event it records. The buttons can be pressed in any order and more
 * than once, and each press adds an independent subscription.
 */
package parentalcontrol

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.keyboard.buttonSpacing
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import app.ui.button.PromotionButton
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.parentalcontrol.UnblockDemo02Intent
import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import pin.cache.ParentalControlCache

/**
 * Has no members of its own; callers reach the screen through the companion, as
 * UnblockDemoScreen.render(ctx).
 */
interface UnblockDemoScreen {
    companion object UnblockDemoContent {

        /**
         * Colour for lifecycle lines: subscribe, complete, dispose and finally, plus the
         * container's "ready" line.
         */
        private val lineAction = Color.Yellow
        /**
         * Colour for emitted items, so the values a stream delivers stand apart from its lifecycle
         * lines.
         */
        private val lineProcess = Color.Green
        /**
         * Colour for errors; each chain logs an error in this colour before onErrorComplete turns
         * it into a normal completion, so a failed stream shows a red line followed by its finally
         * line.
         */
        private val lineError = Color.Red

        /**
         * Takes the route scope only to build the container id from ctx.location.id; all other
         * state lives in the remembered model.
         */
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, UnblockDemo02Intent>) {
            // remember keeps one Demo02Settings across recompositions, so redrawing the screen
            // does not wipe the log; the log is lost when the screen leaves composition.
            val model = remember { Demo02Settings() }
            // Passed to takeUntil below, so the first thing it emits ends the config subscription.
            val onVisible = signalFlow()

            // Keyed on Unit, so the block runs once when the screen enters composition and not
            // again on recomposition.
            DisposableEffect(Unit) {
                // Each doOn hook sits upstream of onErrorComplete and takeUntil, so it sees the
                // raw events. An error is logged in red and only then turned into completion. A
                // stop from onVisible shows up as doOnDispose and doFinally, not doOnComplete,
                // because the upstream is cancelled rather than finished. The two doOnNext hooks
                // write two green lines per item: first the whole value, then its
                // remainingSeconds.
                ParentalControlCache.observeComfortFeatureCfg()
                    .doFinally { model.settings.addLine("doFinally 1", lineAction) }
                    .doOnComplete { model.settings.addLine("doOnComplete 1", lineAction) }
                    .doOnDispose { model.settings.addLine("doOnDispose 1", lineAction) }
                    .doOnError { model.settings.addLine("doOnError 1 - $it", lineError) }
                    .doOnNext { model.settings.addLine("doOnNext 1 - $it", lineProcess) }
                    .doOnNext { model.settings.addLine("doOnNext 1 - ${it.remainingSeconds}", lineProcess) }
                    .doOnSubscribe { model.settings.addLine("doOnSubscribe 1", lineAction) }
                    .onErrorComplete()
                    .takeUntil(onVisible)
                    .subscribe()

                // The Disposable returned by subscribe() above is not held, so nothing is released
                // here; the config stream ends only when onVisible fires or the source completes
                // or fails.
                onDispose {

                }
            }

            // The log and the button row share this frame: the console is aligned to the top and
            // the buttons to the bottom.
            DemoPageFrame {
                // Draws the lines held in model.settings, the same object that every chain below
                // and the container's onFocus append to.
                ConsoleLog.renderLines(
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                    data = model.settings,
                )

                // The tag joins the screen tag with the route location id, so each route instance
                // gets its own container tag. onFocus writes "ready" to the log once the container
                // is mounted.
                LayerScope.Container(onFocus = {
                    model.settings.addLine("ready", lineAction)
                }, id = "${UnblockDemoContent.TAG}__${ctx.location.id}") {
                    // Button tags btn_01 to btn_04 map to log numbers 2 to 5, because number 1
                    // belongs to the config stream; for example, a line reading "doOnNext 4 - …"
                    // came from btn_03.
                    Row(
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                        horizontalArrangement = buttonSpacing,
                    ) {
                        // Each click builds and subscribes a fresh chain, so two quick clicks run
                        // two unblock sessions side by side, and both log with the number 2.
                        // takeUntil with a predicate passes the matching item on and then ends. An
                        // Abort, Pin or ComfortFeature result is therefore the last green line,
                        // followed by doOnDispose and doFinally as the upstream is cancelled. Any
                        // other session state keeps the stream open, and onErrorComplete ends it
                        // quietly on failure.
                        StyleCatalog.PromotionButton(
                            label = "Scenario: Search",
                            tag = "btn_01",
                            onClick = {
                                ParentalControlCache.fetchParentalUnblocks(
                                    ParentalUnblockParameter(
                                        scenario = "Search",
                                        timeout = 30,
                                        userActionData = ParentalUnblockMessages(
                                            header = "Such-Ergebnisse freischalten",
                                            description = "Geben Sie Ihre Benutzer-PIN ein, um die Such-Ergebnisse freizuschalten.",
                                            comfortFeatureLabel = "Komfort Funktion aktivieren"
                                        )
                                    )
                                )
                                    .doFinally { model.settings.addLine("doFinally 2", lineAction) }
                                    .doOnComplete { model.settings.addLine("doOnComplete 2", lineAction) }
                                    .doOnDispose { model.settings.addLine("doOnDispose 2", lineAction) }
                                    .doOnError { model.settings.addLine("doOnError 2 - $it", lineError) }
                                    .doOnNext { model.settings.addLine("doOnNext 2 - $it", lineProcess) }
                                    .doOnSubscribe { model.settings.addLine("doOnSubscribe 2", lineAction) }
                                    .onErrorComplete()
                                    .takeUntil { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .subscribe()
                            },
                        )
                        // Unblocks by content instead of scenario. The duration and comfortHint
                        // match the Search button, so only the target differs; its labels use "3".
                        StyleCatalog.PromotionButton(
                            label = "Content: A56B67",
                            tag = "btn_02",
                            onClick = {
                                ParentalControlCache.fetchParentalUnblocks(
                                    ParentalUnblockParameter(
                                        content = "A56B67",
                                        timeout = 30,
                                        userActionData = ParentalUnblockMessages(
                                            header = "Inhalt 'A56B67' freischalten",
                                            description = "Geben Sie Ihre Benutzer-PIN ein, um den Inhalt freizuschalten.",
                                            comfortFeatureLabel = "Komfort Funktion aktivieren"
                                        )
                                    )
                                )
                                    .doFinally { model.settings.addLine("doFinally 3", lineAction) }
                                    .doOnComplete { model.settings.addLine("doOnComplete 3", lineAction) }
                                    .doOnDispose { model.settings.addLine("doOnDispose 3", lineAction) }
                                    .doOnError { model.settings.addLine("doOnError 3 - $it", lineError) }
                                    .doOnNext { model.settings.addLine("doOnNext 3 - $it", lineProcess) }
                                    .doOnSubscribe { model.settings.addLine("doOnSubscribe 3", lineAction) }
                                    .onErrorComplete()
                                    .takeUntil { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .subscribe()
                            },
                        )
                        // This is the only request that ignores the comfort feature, with timeout 0. It also
                        // passes no comfortHint, unlike the other two unblock requests.
                        StyleCatalog.PromotionButton(
                            label = "Scenario: Settings",
                            tag = "btn_03",
                            onClick = {
                                ParentalControlCache.fetchParentalUnblocks(
                                    ParentalUnblockParameter(
                                        scenario = "Jugendschutz",
                                        timeout = 0,
                                        ignoreComfortFeature = true,
                                        userActionData = ParentalUnblockMessages(
                                            header = "Jugendschutz-Einstellungen freischalten",
                                            description = "Geben Sie Ihre Benutzer-PIN ein, um die Einstellungen für den Jugendschutz zu ändern."
                                        )
                                    )
                                )
                                    .doFinally { model.settings.addLine("doFinally 4", lineAction) }
                                    .doOnComplete { model.settings.addLine("doOnComplete 4", lineAction) }
                                    .doOnDispose { model.settings.addLine("doOnDispose 4", lineAction) }
                                    .doOnError { model.settings.addLine("doOnError 4 - $it", lineError) }
                                    .doOnNext { model.settings.addLine("doOnNext 4 - $it", lineProcess) }
                                    .doOnSubscribe { model.settings.addLine("doOnSubscribe 4", lineAction) }
                                    .onErrorComplete()
                                    .takeUntil { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .subscribe()
                            },
                        )
                        // Unlike the unblock buttons, this chain has no takeUntil, so it runs
                        // until resetComfortFeature completes or fails. Its error line leaves out
                        // the exception, and its doOnNext line leaves out the item. Its lines
                        // carry the number 5 although the button tag is btn_04.
                        StyleCatalog.PromotionButton(
                            label = "Reset: CF",
                            tag = "btn_04",
                            onClick = {
                                ParentalControlCache
                                    .resetComfortFeature()
                                    .doFinally { model.settings.addLine("doFinally 5", lineAction) }
                                    .doOnComplete { model.settings.addLine("doOnComplete 5", lineAction) }
                                    .doOnDispose { model.settings.addLine("doOnDispose 5", lineAction) }
                                    .doOnError { model.settings.addLine("doOnError 5", lineError) }
                                    .doOnNext { model.settings.addLine("doOnNext 5", lineProcess) }
                                    .doOnSubscribe { model.settings.addLine("doOnSubscribe 5", lineAction) }
                                    .onErrorComplete()
                                    .subscribe()
                            },
                        )
                    }
                }
            }
        }
    }
}
