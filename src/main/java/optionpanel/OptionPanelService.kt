/*
 * Runs option panel sessions one at a time. Each subscription to show queues a session that waits
 * for this service's single permit, sends itself a start message, publishes the model's data
 * through pendingActions and forwards every event to the subscriber. Each event from the session's
 * subject, the host or the model is echoed at once and becomes a ResultEvent 500 ms later. A reset
 * from the service's events stream produces a result as well. The first ResultEvent is delivered
 * and then ends the session, and the permit is held for another 300 ms.
 */
package optionpanel

import io.reactivex.rxjava3.subjects.PublishSubject
import app.coroutines.launchOnMain
import app.navigation.layer.FocusItem
import app.rx.extensions.logOnEvents
import de.meldalio.android.compose.services.optionpanel.OptionPanelTransitionState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import layers.LayerController

class OptionPanelService(layerComponent: FocusItem) :
    LayerController(layerComponent), OptionPanel {

    /**
     * Holds the running session's OptionPanelData; every start message overwrites it.
     */
    val pendingActions = DataHolder()
    /**
     * Has one permit per service, so at most one session of this service holds the panel at a
     * time.
     */
    private val mutex = Semaphore(1)

    companion object {
        // Shared by every service instance; it numbers sessions from 0 for the log tags and the
        // data's processId.
        private val messageCounter = AtomicInteger(0)

        private fun <T> subscribe(
            service: OptionPanelService,
            model: OptionPanelModel<T>,
            emitter: ObservableEmitter<OptionPanelEvent>
        ) {
            // Completed by doFinally when the pipeline ends, which releases the coroutine that
            // holds the permit.
            val serviceCompleted = CompletableDeferred<Unit>()

            val id = messageCounter.getAndIncrement()
            // Carries the start and abort messages. Its first event decides how the session
            // begins, and later events reach the running session through MessageHandler's merge.
            val inMessage = PublishSubject.create<OptionPanelEvent>()

            // Example: the start arrives and MessageHandler emits it. A TextMessage "a" is then
            // emitted at once and ResultEvent("a") follows 500 ms later; takeUntil passes that
            // result on and completes.
            val emitterMessage: Observable<OptionPanelEvent> = inMessage
                .take(1)
                .logOnEvents(TAG, "$id inMessage")
                // to inner
                .flatMap(MessageHandler(service, model, id, inMessage))
                // reset
                .mergeWith(service.events.flatMap(ResetMapper))
                // to outside
                .logOnEvents(TAG, "$id emitter")
                .doOnNext(EmitterConsumer(emitter))
                .takeUntil(ResultFilter)
                .doFinally { emitter.onComplete();serviceCompleted.complete(Unit) }

            // Subscribed before the start is sent, because a PublishSubject drops events that
            // arrive with no subscriber.
            emitterMessage.subscribe()

            // Disposing downstream pushes an abort. Before the start, the abort is taken first and
            // ends the session at once with a result; after the start, the running session turns
            // it into a result 500 ms later.
            emitter.setDisposable(Disposable.fromAction {
                inMessage.onNext(OptionPanelMessageAbort("dispose"))
            })

            launchOnMain {
                // ensure items are show one after the other
                val mutex = service.mutex
                // Waits for any earlier session of this service to finish. If an abort has already
                // ended this session, take(1) ignores the start below and the await returns at
                // once.
                mutex.acquire()
                try {
                    inMessage.onNext(OptionPanelMessageStart())
                    serviceCompleted.await()
                    // Keeps the permit for 300 ms after completion, which spaces out consecutive
                    // sessions.
                    delay(300)
                } finally {
                    mutex.release()
                }
            }
        }

        private class MessageHandler<T>(
            private val service: OptionPanelService,
            private val model: OptionPanelModel<T>,
            private val messageId: Int,
            private val inMessage: PublishSubject<OptionPanelEvent>
        ) : Function<OptionPanelEvent, ObservableSource<out OptionPanelEvent>> {

            override fun apply(t: OptionPanelEvent) = t.handleEvent()

            private fun OptionPanelEvent.handleEvent() =
                if (this is OptionPanelMessageStart) {
                    service.hide()

                    val data: OptionPanelData<T> = OptionPanelData(
                        props = OptionPanelProps(model = model),
                        processId = messageId
                    ).also {
                        // The unchecked cast to Any lets one holder take data of any item type.
                        @Suppress("UNCHECKED_CAST")
                        service.pendingActions.data = it as OptionPanelData<Any>
                    }

                    // The start event goes out first; after it, each event from the three sources
                    // passes through DelayedResultMapper until the pipeline ends.
                    Observable.merge(
                        Observable.just(this),
                        Observable.merge(
                            inMessage, data.hostMessage, data.props.message
                        ).flatMap(
                            DelayedResultMapper(data)
                        )
                    ).doFinally {
                        // Runs when the pipeline completes or is disposed.
                        service.show()
                    }
                } else if (this is OptionPanelMessageAbort) {
                    // An abort as the first event ends the session at once with a result that
                    // carries the abort's id, without the hide and show calls.
                    Observable.just(ResultEvent(id))
                } else Observable.never()

            /**
             * Echoes every source event immediately and sends a copy that ends the session 500 ms
             * later.
             */
            class DelayedResultMapper<T>(val data: OptionPanelData<T>):
                Function<OptionPanelEvent, ObservableSource<out OptionPanelEvent>> {

                override fun apply(t: OptionPanelEvent) = t.mapWithDelay()

                private fun OptionPanelEvent.mapWithDelay() =
                    Observable.merge(
                        Observable.just(this),
                        Observable.just(this)
                            .filter(AcceptAllFilter)
                            .doOnNext(InactivateConsumer(data))
                            .delay(500L, TimeUnit.MILLISECONDS)
                            .flatMap(ItemToResultMapper)
                    )

                object AcceptAllFilter : Predicate<OptionPanelEvent> {
                    override fun test(t: OptionPanelEvent) = accept(t)
                    fun accept(event: OptionPanelEvent) = true
                }

                class InactivateConsumer<T>(private val data: OptionPanelData<T>) :
                    Consumer<OptionPanelEvent> {

                    override fun accept(t: OptionPanelEvent) = t.deactivate()

                    private fun OptionPanelEvent.deactivate() {
                        // Set before the delay, so the transition state turns inactive during the
                        // 500 ms before the result.
                        data.transitionState.targetState = OptionPanelTransitionState.InActive
                    }
                }

                object ItemToResultMapper :
                    Function<OptionPanelEvent, ObservableSource<out ResultEvent>> {

                    override fun apply(t: OptionPanelEvent) = t.toResult()

                    /**
                     * A TextMessage "ok" becomes ResultEvent("ok"), an abort becomes a result with
                     * its id, and anything else becomes ResultEvent(""). By default the delay runs
                     * on RxJava's computation scheduler, so results arrive off the main thread.
                     */
                    private fun OptionPanelEvent.toResult() =
                        when (this) {
                            is TextMessage -> Observable.just(ResultEvent(text))

                            is OptionPanelMessageAbort -> Observable.just(ResultEvent(id))

                            else -> Observable.just(
                                ResultEvent("")
                            )
                        }

                }
            }

        }

        // For each Unit from the service's events stream, splices in the stub's abort and
        // ResultEvent("dispose service"); that result ends the running session.
        private object ResetMapper :
            Function<Unit, ObservableSource<out OptionPanelEvent>> {

            override fun apply(t: Unit) = t.resetState()

            private fun Unit.resetState() =
                StubOptionPanel()
                    .events

        }

        private class EmitterConsumer(private val emitter: ObservableEmitter<OptionPanelEvent>) :
            Consumer<OptionPanelEvent> {

            override fun accept(t: OptionPanelEvent) = t emitTo emitter

            private infix fun OptionPanelEvent.emitTo(emitter: ObservableEmitter<OptionPanelEvent>) {
                emitter.onNext(this)
            }

        }

        // Stops the pipeline after the first ResultEvent, which takeUntil still passes to the
        // subscriber.
        object ResultFilter : Predicate<OptionPanelEvent> {
            override fun test(t: OptionPanelEvent) = isResult(t)
            fun isResult(event: OptionPanelEvent) = event is ResultEvent
        }

    }

    /**
     * Cold: nothing runs until a subscription, and every subscription queues its own session.
     */
    override fun <T> show(model: OptionPanelModel<T>) = Observable.create<OptionPanelEvent> { emitter ->
        subscribe(this, model, emitter)
    }

}
