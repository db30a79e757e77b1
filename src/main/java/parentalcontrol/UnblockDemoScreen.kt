package parentalcontrol

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.runtime.ActionSignals
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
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

interface UnblockDemoScreen {
    companion object {

        /**
         * Log colours: yellow for lifecycle lines and "ready", green for emitted values, red for
         * errors.
         */
        private val lineAction = Color.Yellow
        private val lineProcess = Color.Green
        private val lineError = Color.Red

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, UnblockDemo02Intent>) {
            // remember keeps the same Demo02Settings across recompositions, so log lines keep
            // building up. Without it each recomposition would start an empty log.
            val model = remember { Demo02Settings() }
            // This signal is passed into the status chain alongside the cache stream.
            val onVisible = ActionSignals.signalFlow()

            // DisposableEffect(Unit) runs this block once, when the screen enters composition, not
            // on every recomposition, so the status chain is built a single time. Each status
            // value writes two green lines: the whole value, then its remainingSeconds. The "1" in
            // every label keeps these lines apart from the button chains in the shared log.
            DisposableEffect(Unit) {
                ParentalControlCache.observeStatus()
                    .P { model.settings.addLine("doFinally 1", lineAction) }
                    .Q { model.settings.addLine("doOnComplete 1", lineAction) }
                    .R { model.settings.addLine("doOnDispose 1", lineAction) }
                    .U { model.settings.addLine("doOnError 1 - $it", lineError) }
                    .W { model.settings.addLine("doOnNext 1 - $it", lineProcess) }
                    .W { model.settings.addLine("doOnNext 1 - ${it.remainingSeconds}", lineProcess) }
                    .X { model.settings.addLine("doOnSubscribe 1", lineAction) }
                    .y0()
                    .g1(onVisible)
                    .X0()

                onDispose {

                }
            }

            DemoPageFrame {
                // The log is pinned to the top and the button row to the bottom, so new log lines
                // never cover the buttons.
                ConsoleLog.renderer(
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                    lines = model.settings,
                    bgColor = LogStyle.background,
                )

                // The tag joins the screen tag with the route location id, so each route instance
                // gets its own container tag. onMount writes "ready" to the log once the container
                // is mounted.
                LayerScope.Container(onMount = {
                    model.settings.addLine("ready", lineAction)
                }, tag = "${screenTag(UnblockDemoScreen)}__${ctx.location.id}") {
                    Row(
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                        horizontalArrangement = Spacings.buttonRow,
                    ) {
                        // Each unblock button builds a new chain on every click, so repeated
                        // clicks produce repeated label numbers in the log. The closing lambda
                        // accepts a result only when its sessionState is Abort, Pin or
                        // ComfortFeature.
                        StyleCatalog.PromotionButton(
                            label = "Scenario: Search",
                            tag = "btn_01",
                            onClick = {
                                ParentalControlCache.unblock(
                                    ParentalUnblockParameter(
                                        scenario = "Search",
                                        duration = 30,
                                        messages = ParentalUnblockMessages(
                                            title = "Such-Ergebnisse freischalten",
                                            info = "Geben Sie Ihre Benutzer-PIN ein, um die Such-Ergebnisse freizuschalten.",
                                            comfortHint = "Komfort Funktion aktivieren"
                                        )
                                    )
                                )
                                    .P { model.settings.addLine("doFinally 2", lineAction) }
                                    .Q { model.settings.addLine("doOnComplete 2", lineAction) }
                                    .R { model.settings.addLine("doOnDispose 2", lineAction) }
                                    .U { model.settings.addLine("doOnError 2 - $it", lineError) }
                                    .W { model.settings.addLine("doOnNext 2 - $it", lineProcess) }
                                    .X { model.settings.addLine("doOnSubscribe 2", lineAction) }
                                    .y0()
                                    .h1 { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .X0()
                            },
                        )
                        // Unblocks by contentId instead of scenario. The duration and comfortHint
                        // match the Search button, so only the target differs; its labels use "3".
                        StyleCatalog.PromotionButton(
                            label = "Content: A56B67",
                            tag = "btn_02",
                            onClick = {
                                ParentalControlCache.unblock(
                                    ParentalUnblockParameter(
                                        contentId = "A56B67",
                                        duration = 30,
                                        messages = ParentalUnblockMessages(
                                            title = "Inhalt 'A56B67' freischalten",
                                            info = "Geben Sie Ihre Benutzer-PIN ein, um den Inhalt freizuschalten.",
                                            comfortHint = "Komfort Funktion aktivieren"
                                        )
                                    )
                                )
                                    .P { model.settings.addLine("doFinally 3", lineAction) }
                                    .Q { model.settings.addLine("doOnComplete 3", lineAction) }
                                    .R { model.settings.addLine("doOnDispose 3", lineAction) }
                                    .U { model.settings.addLine("doOnError 3 - $it", lineError) }
                                    .W { model.settings.addLine("doOnNext 3 - $it", lineProcess) }
                                    .X { model.settings.addLine("doOnSubscribe 3", lineAction) }
                                    .y0()
                                    .h1 { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .X0()
                            },
                        )
                        // This is the only request with permanent = true and duration 0. It also
                        // passes no comfortHint, unlike the other two unblock requests.
                        StyleCatalog.PromotionButton(
                            label = "Scenario: Settings",
                            tag = "btn_03",
                            onClick = {
                                ParentalControlCache.unblock(
                                    ParentalUnblockParameter(
                                        scenario = "Jugendschutz",
                                        duration = 0,
                                        permanent = true,
                                        messages = ParentalUnblockMessages(
                                            title = "Jugendschutz-Einstellungen freischalten",
                                            info = "Geben Sie Ihre Benutzer-PIN ein, um die Einstellungen für den Jugendschutz zu ändern."
                                        )
                                    )
                                )
                                    .P { model.settings.addLine("doFinally 4", lineAction) }
                                    .Q { model.settings.addLine("doOnComplete 4", lineAction) }
                                    .R { model.settings.addLine("doOnDispose 4", lineAction) }
                                    .U { model.settings.addLine("doOnError 4 - $it", lineError) }
                                    .W { model.settings.addLine("doOnNext 4 - $it", lineProcess) }
                                    .X { model.settings.addLine("doOnSubscribe 4", lineAction) }
                                    .y0()
                                    .h1 { result ->
                                        result.sessionState == ParentalUnblockSessionState.Abort ||
                                                result.sessionState == ParentalUnblockSessionState.Pin ||
                                                result.sessionState == ParentalUnblockSessionState.ComfortFeature
                                    }
                                    .X0()
                            },
                        )
                        // This chain has no session-state lambda. Its error and value lines print
                        // only the label, not the value, so they show that an event happened but
                        // not what it carried.
                        StyleCatalog.PromotionButton(
                            label = "Reset: CF",
                            tag = "btn_04",
                            onClick = {
                                ParentalControlCache
                                    .resetComfortFeature()
                                    .P { model.settings.addLine("doFinally 5", lineAction) }
                                    .Q { model.settings.addLine("doOnComplete 5", lineAction) }
                                    .R { model.settings.addLine("doOnDispose 5", lineAction) }
                                    .U { model.settings.addLine("doOnError 5", lineError) }
                                    .W { model.settings.addLine("doOnNext 5", lineProcess) }
                                    .X { model.settings.addLine("doOnSubscribe 5", lineAction) }
                                    .y0()
                                    .X0()
                            },
                        )
                    }
                }
            }
        }
    }
}
