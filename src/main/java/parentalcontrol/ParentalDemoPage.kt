/*
 * Builds a Compose demo page that drives ParentalControlCache and writes each Rx event of its
 * requests into a colour-tagged console log. render creates one remembered model whose settings
 * collect the log lines. A DisposableEffect subscribes three blocking-status queries when the page
 * enters composition, and a row of five buttons starts an unblock or reset request on each click.
 * All eight chains and the console panel share that one model and the three colour constants, so
 * subscribe, item, error, completion, dispose and finally lines from every stream appear in the
 * same panel. Each chain logs its error and then turns it into completion, so no error reaches a
 * subscribe() call that has no error handler.
 */
package parentalcontrol

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.runtime.signalFlow
import app.demo4.DemoPageFrame
import app.keyboard.buttonSpacing
import app.lane.ConsoleLog
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.parentalcontrol.UnblockDemo01Intent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import parental.model.ParentalBlockingStatusParameter
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import pin.cache.ParentalControlCache
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.BoxScope
import parentalcontrol.Demo01Settings as EventMetadata

internal interface ParentalDemoPage {

    /**
     * The interface declares nothing itself; its companion holds render, the only composable entry
     * point, plus the nested helper classes and the private colours they share.
     */
    companion object DemoPageContent {
        /**
         * The route scope is used only for its location id, which becomes part of the button
         * container's id; the intent types are not otherwise touched on this page.
         */
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, UnblockDemo01Intent>) {
            // remember keeps a single model across recompositions. The effect and the page body
            // receive this same instance, which is how lines written by the background
            // subscriptions show up in the console panel that renders model.settings.
            val model = remember { EventMetadata() }

            // Exit signal handed to the subscriptions of the effect:
            val exitSignal = signalFlow()

            // Build the subscriptions once when this Composable enters the composition:
            DisposableEffect(Unit, DemoEffectFunction(exitSignal, model))

            // Compose page layout:
            DemoPageFrame {
                // The frame's content receiver is passed on as a BoxScope so that the console can
                // be aligned to the top and the button row to the bottom of the frame.
                DemoPageBody(model, ctx).renderFrame(this)
            }
        }

        //<editor-fold desc="DISPOSABLE EFFECT HANDLER: Builds the Rx observers of the three status flows.">

        /**
         * Subscribes three blocking-status flows (scenario "Search", content "A56B67", scenario "B34C90")
         * and logs all of their events to the console.
         */
        class DemoEffectFunction(
            private val signal: Observable<Unit>,
            private val model: EventMetadata
        ) : (DisposableEffectScope) -> DisposableEffectResult {
            /**
             * DisposableEffect invokes this once, when render first enters composition, because
             * its key Unit never changes; a DemoEffectFunction built on a later recomposition is
             * not invoked. The three chains are subscribed one after another and their Disposables
             * are not kept. Each chain therefore ends only when signal emits, when its source
             * completes, or when an error is turned into completion.
             */
            override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
                // Operator order matters here. An error is logged by doOnError, then
                // onErrorComplete turns it into completion further down, so doOnComplete above
                // does not run for it while doFinally does. When signal emits, takeUntil disposes
                // everything above it, which writes the doOnDispose and doFinally lines. For each
                // item the full-response line comes before the state line, because the two
                // doOnNext calls run in the order they are chained.
                ParentalControlCache.fetchParentalControl(
                    parameters = ParentalBlockingStatusParameter(
                        scenario = "Search",
                        timeout = 30)
                )
                    .doFinally { onFinally1(model) }
                    .doOnComplete { onComplete1(model) }
                    .doOnDispose { onDispose1(model) }
                    .doOnError(S1ErrorLogObserver(model))
                    .doOnNext(S1NextLogObserver(model))
                    .doOnNext(S1NextStateLogObserver(model))
                    .doOnSubscribe(S1SubscribeLogObserver(model))
                    .onErrorComplete()
                    .takeUntil(signal)
                    .subscribe()

                // Same operators as the first chain, but the query names content A56B67 instead of
                // a scenario, and the lines carry the s2 label. The Content and Reset A56B67
                // buttons act on this same id, so their effects can be followed in the s2 lines.
                ParentalControlCache.fetchParentalControl(
                    parameters = ParentalBlockingStatusParameter(
                        content = "A56B67",
                        timeout = 30)
                )
                    .doFinally { onFinally2(model) }
                    .doOnComplete { onComplete2(model) }
                    .doOnDispose { onDispose2(model) }
                    .doOnError(S2ErrorLogObserver(model))
                    .doOnNext(S2NextLogObserver(model))
                    .doOnNext(S2NextStateLogObserver(model))
                    .doOnSubscribe(S2SubscribeLogObserver(model))
                    .onErrorComplete()
                    .takeUntil(signal)
                    .subscribe()

                // Third chain, with s3 labels, for scenario B34C90, the scenario that the B34C90
                // button requests an unblock for. Only the parameters and the label differ from
                // the other two chains.
                ParentalControlCache.fetchParentalControl(
                    parameters = ParentalBlockingStatusParameter(
                        scenario = "B34C90",
                        timeout = 30))
                    .doFinally { onFinally3(model) }
                    .doOnComplete { onComplete3(model) }
                    .doOnDispose { onDispose3(model) }
                    .doOnError(S3ErrorLogObserver(model))
                    .doOnNext(S3NextLogObserver(model))
                    .doOnNext(S3NextStateLogObserver(model))
                    .doOnSubscribe(S3SubscribeLogObserver(model))
                    .onErrorComplete()
                    .takeUntil(signal)
                    .subscribe()

                // Return a NoOp-value:
                return object : DisposableEffectResult {
                    // Leaving composition runs this empty dispose, so the chains above keep
                    // running until takeUntil(signal) or their own termination stops them.
                    override fun dispose() {
                    }
                }
            }

            /**
             * Every lifecycle helper writes with subscribeTag, so completion, dispose and finally
             * lines share the subscribe colour; only items and errors get their own colours.
             */
            private fun onFinally1(model: EventMetadata) = model.settings.addLine("doFinally s1", subscribeTag)

            /**
             * Runs only when the source completes by itself; an error converted by onErrorComplete
             * further down, or a stop through takeUntil, does not reach it.
             */
            private fun onComplete1(model: EventMetadata) = model.settings.addLine("doOnComplete s1", subscribeTag)

            /**
             * Runs only when the chain is disposed from below, here by takeUntil after signal
             * emits; a normal completion or an error does not trigger it.
             */
            private fun onDispose1(model: EventMetadata) = model.settings.addLine("doOnDispose s1", subscribeTag)

            /**
             * The s2 and s3 helpers repeat the s1 set and differ only in the label number.
             */
            private fun onFinally2(model: EventMetadata) = model.settings.addLine("doFinally s2", subscribeTag)

            private fun onComplete2(model: EventMetadata) = model.settings.addLine("doOnComplete s2", subscribeTag)

            private fun onDispose2(model: EventMetadata) = model.settings.addLine("doOnDispose s2", subscribeTag)

            private fun onFinally3(model: EventMetadata) = model.settings.addLine("doFinally s3", subscribeTag)

            private fun onComplete3(model: EventMetadata) = model.settings.addLine("doOnComplete s3", subscribeTag)

            private fun onDispose3(model: EventMetadata) = model.settings.addLine("doOnDispose s3", subscribeTag)

            /**
             * The consumers are generic in T and cast the value to the type they expect.
             * doOnSubscribe always supplies a Disposable, so this cast holds; the Disposable
             * itself is never read.
             */
            class S1SubscribeLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logSubscribe(it as Disposable)
                private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe s1", subscribeTag)
            }

            /**
             * Writes the whole response through its toString in green. If an item were not a
             * ParentalUnblockSessionResponse, the cast would throw inside doOnNext; RxJava sends
             * that downstream as an error, and onErrorComplete swallows it without the doOnError
             * logger, which sits upstream, seeing it.
             */
            class S1NextLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)
                private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s1 - $it", nextTag)
            }

            /**
             * Runs after S1NextLogObserver for the same item and writes only sessionState and
             * remainingSeconds. Each item therefore yields two green lines: the full response
             * first, then the state pair.
             */
            class S1NextStateLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNextState(it as ParentalUnblockSessionResponse)
                private fun logNextState(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s1 - ${it.sessionState}, ${it.remainingSeconds}", nextTag)
            }

            /**
             * doOnError hands over the Throwable, so the cast always matches; the red line shows
             * the throwable's toString after the label.
             */
            class S1ErrorLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logError(it as Throwable)
                private fun logError(it: Throwable) = model.settings.addLine("doOnError s1 - $it", errorTag)
            }

            /**
             * The S2 and S3 observer sets mirror the S1 set and write to the same shared model,
             * told apart only by their s2 and s3 labels.
             */
            class S2SubscribeLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logSubscribe(it as Disposable)
                private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe s2", subscribeTag)
            }

            class S2NextLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)
                private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s2 - $it", nextTag)
            }

            /**
             * As with s1, every s2 item produces two lines, first from S2NextLogObserver and then
             * from this observer.
             */
            class S2NextStateLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNextState(it as ParentalUnblockSessionResponse)
                private fun logNextState(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s2 - ${it.sessionState}, ${it.remainingSeconds}", nextTag)
            }

            class S2ErrorLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logError(it as Throwable)
                private fun logError(it: Throwable) = model.settings.addLine("doOnError s2 - $it", errorTag)
            }

            class S3SubscribeLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logSubscribe(it as Disposable)
                private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe s3", subscribeTag)
            }

            class S3NextLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)
                private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s3 - $it", nextTag)
            }

            /**
             * The s3 state line follows the s3 full-response line for each item, matching the
             * order of the two doOnNext calls in the third chain.
             */
            class S3NextStateLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logNextState(it as ParentalUnblockSessionResponse)
                private fun logNextState(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext s3 - ${it.sessionState}, ${it.remainingSeconds}", nextTag)
            }

            class S3ErrorLogObserver<T : Any>(private val model: EventMetadata) : Consumer<T> {
                override fun accept(it: T) = logError(it as Throwable)
                private fun logError(it: Throwable) = model.settings.addLine("doOnError s3 - $it", errorTag)
            }
        }
        //</editor-fold>

        //<editor-fold desc="DEMO PAGE BODY: Layout compose function that is used inside the page frame.">
        class DemoPageBody(
            private val model: EventMetadata,
            private val ctx: RouteScope<MainRouterIntent, UnblockDemo01Intent>
        ) {
            /**
             * Runs in the frame's BoxScope, so align can pin the console panel to the top centre.
             * The focus container and its buttons are composed after the panel, and every click
             * writes into the same model the panel reads, so the new lines show up in the panel
             * above the buttons.
             */
            @Composable
            fun renderFrame(scope: BoxScope) = scope.run {
                // The panel that shows the console log:
                ConsoleLog.renderLines(
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                    data = model.settings)

                //<editor-fold desc="Button row">
                LayerScope.Container(
                    id = "${DemoPageContent.TAG}__${ctx.location.id}",
                    onFocus = ReadyLogAction(model)
                ) {
                    //<editor-fold desc="Buttons that send each signal flow.">
                    DemoFrameContent(scope, model).renderButtons(this)
                    //</editor-fold>
                } // end container
                //</editor-fold>
            }

            /**
             * Keeps the frame's BoxScope because renderButtons runs with a ContainerScope
             * receiver, where BoxScope's align cannot be reached without it.
             */
            class DemoFrameContent(
                private val scope: BoxScope,
                private val model: EventMetadata
            ) {
                /**
                 * Five buttons share one row, and each onClick is an action object holding the
                 * shared model, so every click writes its lines to the same console.
                 */
                @Composable
                fun renderButtons(container: ContainerScope) = container.run {
                    // with(scope) brings back the BoxScope receiver just for this modifier, which
                    // pins the row to the bottom centre of the frame.
                    Row(
                        modifier = with(scope) { Modifier.fillMaxWidth().align(Alignment.BottomCenter) },
                        horizontalArrangement = buttonSpacing,
                        verticalAlignment = Alignment.Top) {
                        //<editor-fold desc="Button 1, send scenario signal flow: Search">
                        ButtonComponents.TaggedButton(
                            tag = "btn_01",
                            text = "Scenario: Search",
                            onClick = SearchScenarioAction(model)
                        )
                        //</editor-fold>

                        //<editor-fold desc="Button 2, send content signal flow: A56B67">
                        ButtonComponents.TaggedButton(
                            tag = "btn_02",
                            text = "Content: A56B67",
                            onClick = ContentScenarioAction(model)
                        )
                        //</editor-fold>

                        //<editor-fold desc="Button 2a, send scenario signal flow: B34C90">
                        ButtonComponents.TaggedButton(
                            tag = "btn_02a",
                            text = "Scenario: B34C90",
                            onClick = DeleteContentScenarioAction(model)
                        )
                        //</editor-fold>

                        //<editor-fold desc="Button 3, reset content: A56B67">
                        ButtonComponents.TaggedButton(
                            tag = "btn_03",
                            text = "Reset: A56B67",
                            onClick = ResetContentScenarioAction(model)
                        )
                        //</editor-fold>

                        //<editor-fold desc="Button 4, reset ALL:">
                        ButtonComponents.TaggedButton(
                            tag = "btn_04",
                            text = "Reset: All",
                            onClick = ResetAllScenarioAction(model)
                        )
                        //</editor-fold>
                    }
                }

                //<editor-fold desc="Content Observers and actions">
                class SearchScenarioAction(
                    private val model: EventMetadata
                ) : () -> Unit {
                    /**
                     * Each click builds and subscribes a new chain and drops its Disposable.
                     * Nothing here stops a second click from starting another chain while an
                     * earlier one is still open.
                     */
                    override fun invoke() {
                        // take(1L) ends the chain after the first response: it disposes the chain
                        // above it and completes downstream. For that case the log shows
                        // doOnSubscribe 1, doOnNext 1, doOnDispose 1 and doFinally 1, but no
                        // doOnComplete 1, because that callback sits upstream. If an error comes
                        // first, it is logged in red, turned into completion, and followed by
                        // doFinally 1.
                        ParentalControlCache.fetchParentalUnblocks(
                            parameters = ParentalUnblockParameter(
                                scenario = "Search",
                                timeout = 30,
                                userActionData = ParentalUnblockMessages(
                                    header = "Such-Ergebnisse freischalten",
                                    description = "Geben Sie Ihre Benutzer-PIN ein, um die Such-Ergebnisse freizuschalten.",
                                    comfortFeatureLabel = "Komfort Funktion aktivieren"
                                )
                            )
                        )
                            .doFinally { onFinally(model) }
                            .doOnComplete { onComplete(model) }
                            .doOnDispose { onDispose(model) }
                            .doOnError(SearchScenarioErrorObserver(model))
                            .doOnNext(SearchScenarioNextObserver(model))
                            .doOnSubscribe(SearchScenarioSubscribeObserver(model))
                            .onErrorComplete()
                            .take(1L)
                            .subscribe()
                    }

                    /**
                     * The number 1 in these labels ties the lines to the first button; the other
                     * four actions use 2 to 5.
                     */
                    private fun onFinally(model: EventMetadata) = model.settings.addLine("doFinally 1", subscribeTag)

                    private fun onComplete(model: EventMetadata) = model.settings.addLine("doOnComplete 1", subscribeTag)

                    private fun onDispose(model: EventMetadata) = model.settings.addLine("doOnDispose 1", subscribeTag)

                }

                class ContentScenarioAction(
                    private val model: EventMetadata
                ) : () -> Unit {
                    /**
                     * Same chain and take(1L) behaviour as SearchScenarioAction, but labelled 2;
                     * the s2 status chain in the effect watches the same content id.
                     */
                    override fun invoke() {
                        // The request names content A56B67 instead of a scenario, and its messages
                        // carry header, description and comfortFeatureLabel as in the search
                        // request.
                        ParentalControlCache.fetchParentalUnblocks(
                            parameters = ParentalUnblockParameter(
                                content = "A56B67",
                                timeout = 30L,
                                userActionData = ParentalUnblockMessages(
                                    header = "Inhalt 'A56B67' freischalten",
                                    description = "Geben Sie Ihre Benutzer-PIN ein, um den Inhalt freizuschalten.",
                                    comfortFeatureLabel = "Komfort Funktion aktivieren"
                                )
                            )
                        )
                            .doFinally { onFinally(model) }
                            .doOnComplete { onComplete(model) }
                            .doOnDispose { onDispose(model) }
                            .doOnError(ContentScenarioErrorObserver(model))
                            .doOnNext(ContentScenarioNextObserver(model))
                            .doOnSubscribe(ContentScenarioSubscribeObserver(model))
                            .onErrorComplete()
                            .take(1L)
                            .subscribe()
                    }

                    private fun onFinally(model: EventMetadata) = model.settings.addLine("doFinally 2", subscribeTag)

                    private fun onComplete(model: EventMetadata) = model.settings.addLine("doOnComplete 2", subscribeTag)

                    private fun onDispose(model: EventMetadata) = model.settings.addLine("doOnDispose 2", subscribeTag)

                }

                class DeleteContentScenarioAction(
                    private val model: EventMetadata
                ) : () -> Unit {
                    /**
                     * Same take(1L) chain as the first two actions, labelled 3, so at most one
                     * response is logged per click.
                     */
                    override fun invoke() {
                        // Unlike the first two requests, this one passes timeout 0L and
                        // ignoreComfortFeature = true, and its messages carry no
                        // comfortFeatureLabel.
                        ParentalControlCache.fetchParentalUnblocks(
                            parameters = ParentalUnblockParameter(
                                scenario = "B34C90",
                                timeout = 0L,
                                ignoreComfortFeature = true,
                                userActionData = ParentalUnblockMessages(
                                    header = "'B34C90' löschen",
                                    description = "Geben Sie Ihre Benutzer-PIN ein, um den Inhalt zu löschen."
                                )
                            )
                        )
                            .doFinally { onFinally(model) }
                            .doOnComplete { onComplete(model) }
                            .doOnDispose { onDispose(model) }
                            .doOnError(DeleteContentErrorObserver(model))
                            .doOnNext(DeleteContentNextObserver(model))
                            .doOnSubscribe(DeleteContentSubscribeObserver(model))
                            .onErrorComplete()
                            .take(1L)
                            .subscribe()
                    }

                    private fun onFinally(model: EventMetadata) = model.settings.addLine("doFinally 3", subscribeTag)

                    private fun onComplete(model: EventMetadata) = model.settings.addLine("doOnComplete 3", subscribeTag)

                    private fun onDispose(model: EventMetadata) = model.settings.addLine("doOnDispose 3", subscribeTag)

                }

                class ResetContentScenarioAction(
                    private val model: EventMetadata
                ) : () -> Unit {
                    /**
                     * The reset chain has no take, so it stays open until the reset stream
                     * completes or fails. A normal completion logs doOnComplete 4 followed by
                     * doFinally 4, and doOnDispose 4 is not written.
                     */
                    override fun invoke() {
                        // Resets content A56B67, the id that the s2 status chain and
                        // ContentScenarioAction use, so the effect of a reset can be followed in
                        // the s2 lines.
                        ParentalControlCache.resetParentalUnblocks(content = "A56B67")
                            .doFinally { onFinally(model) }
                            .doOnComplete { onComplete(model) }
                            .doOnDispose { onDispose(model) }
                            .doOnError(ResetContentErrorObserver(model))
                            .doOnNext(ResetContentNextObserver(model))
                            .doOnSubscribe(ResetContentSubscribeObserver(model))
                            .onErrorComplete()
                            .subscribe()
                    }

                    private fun onFinally(model: EventMetadata) = model.settings.addLine("doFinally 4", subscribeTag)

                    private fun onComplete(model: EventMetadata) = model.settings.addLine("doOnComplete 4", subscribeTag)

                    private fun onDispose(model: EventMetadata) = model.settings.addLine("doOnDispose 4", subscribeTag)

                }

                class ResetAllScenarioAction(
                    private val model: EventMetadata
                ) : () -> Unit {
                    /**
                     * Same shape as the single-content reset but for all unblocks and labelled 5.
                     * With no take, doOnComplete 5 is written only when the stream completes on
                     * its own.
                     */
                    override fun invoke() {
                        ParentalControlCache.resetAllParentalUnblocks()
                            .doFinally { onFinally(model) }
                            .doOnComplete { onComplete(model) }
                            .doOnDispose { onDispose(model) }
                            .doOnError(ResetAllErrorObserver(model))
                            .doOnNext(ResetAllNextObserver(model))
                            .doOnSubscribe(ResetAllSubscribeObserver(model))
                            .onErrorComplete()
                            .subscribe()
                    }

                    private fun onFinally(model: EventMetadata) = model.settings.addLine("doFinally 5", subscribeTag)

                    private fun onComplete(model: EventMetadata) = model.settings.addLine("doOnComplete 5", subscribeTag)

                    private fun onDispose(model: EventMetadata) = model.settings.addLine("doOnDispose 5", subscribeTag)

                }

                class SearchScenarioSubscribeObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    /**
                     * Subscribe observers log a fixed label only; the Disposable value is cast but never
                     * read.
                     */
                    override fun accept(it: T) = logSubscribe(it as Disposable)

                    private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe 1", subscribeTag)
                }

                class SearchScenarioNextObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    /**
                     * Unlike the effect's observers, one consumer writes sessionState and the full
                     * response together on a single line.
                     */
                    override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)

                    private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext 1 - ${it.sessionState}, $it", nextTag)
                }

                /**
                 * Error observers of the three unblock actions include the throwable's toString in
                 * their line.
                 */
                class SearchScenarioErrorObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logError(it as Throwable)

                    private fun logError(it: Throwable) = model.settings.addLine("doOnError 1 - $it", errorTag)
                }

                class ContentScenarioSubscribeObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logSubscribe(it as Disposable)

                    private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe 2", subscribeTag)
                }

                class ContentScenarioNextObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)

                    /**
                     * Same line format as the search action, labelled 2: sessionState first, then
                     * the whole response.
                     */
                    private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext 2 - ${it.sessionState}, $it", nextTag)
                }

                class ContentScenarioErrorObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logError(it as Throwable)

                    private fun logError(it: Throwable) = model.settings.addLine("doOnError 2 - $it", errorTag)
                }

                class DeleteContentSubscribeObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logSubscribe(it as Disposable)

                    private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe 3", subscribeTag)
                }

                class DeleteContentNextObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logNext(it as ParentalUnblockSessionResponse)

                    /**
                     * Labelled 3; every response to the B34C90 request becomes a single green
                     * line.
                     */
                    private fun logNext(it: ParentalUnblockSessionResponse) = model.settings.addLine("doOnNext 3 - ${it.sessionState}, $it", nextTag)
                }

                class DeleteContentErrorObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logError(it as Throwable)

                    private fun logError(it: Throwable) = model.settings.addLine("doOnError 3 - $it", errorTag)
                }

                class ResetContentSubscribeObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logSubscribe(it as Disposable)

                    private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe 4", subscribeTag)
                }

                /**
                 * Reset items are cast to Unit and logged as a fixed label, so no value from the
                 * item reaches the console. An item of another type would make the cast throw
                 * inside doOnNext.
                 */
                class ResetContentNextObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logNext(it as Unit)

                    private fun logNext(it: Unit) = model.settings.addLine("doOnNext 4", nextTag)
                }

                class ResetContentErrorObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logError(it as Throwable)

                    /**
                     * Unlike the unblock error observers, this one drops the throwable and writes
                     * only the label, so the console does not show which error occurred.
                     */
                    private fun logError(it: Throwable) = model.settings.addLine("doOnError 4", errorTag)
                }

                class ResetAllSubscribeObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logSubscribe(it as Disposable)

                    private fun logSubscribe(it: Disposable) = model.settings.addLine("doOnSubscribe 5", subscribeTag)
                }

                class ResetAllNextObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    /**
                     * Same as ResetContentNextObserver but labelled 5; every item of the reset-all
                     * stream gives one identical green line.
                     */
                    override fun accept(it: T) = logNext(it as Unit)

                    private fun logNext(it: Unit) = model.settings.addLine("doOnNext 5", nextTag)
                }

                class ResetAllErrorObserver<T : Any>(
                    private val model: EventMetadata
                ) : Consumer<T> {
                    override fun accept(it: T) = logError(it as Throwable)

                    /**
                     * Writes only the label, without the throwable, like
                     * ResetContentErrorObserver.
                     */
                    private fun logError(it: Throwable) = model.settings.addLine("doOnError 5", errorTag)
                }
                //</editor-fold>
            } // end DemoFrameContent

            /**
             * Passed as the container's onFocus callback; the shared model is the only state it
             * holds.
             */
            class ReadyLogAction(
                private val model: EventMetadata
            ) : (FocusNavigator) -> Unit {
                override fun invoke(it: FocusNavigator) = logReady(it)

                /**
                 * Writes a yellow "ready" line each time it is called; the FocusNavigator it
                 * receives is not used.
                 */
                private fun logReady(it: FocusNavigator) = model.settings.addLine("ready", subscribeTag)
            }
        } // end DemoPageBody
        //</editor-fold>

        //<editor-fold desc="PROPS: variables, shared local constants and literals.">
        private val subscribeTag = Color.Yellow
        /**
         * Three colours tag the console lines: subscribeTag above for subscribe, complete,
         * dispose, finally and ready lines, nextTag for items and errorTag for errors. They are
         * private to the companion, and the nested classes can still use them because they are
         * declared inside it.
         */
        private val nextTag = Color.Green
        private val errorTag = Color.Red
        //</editor-fold>
    }
}
