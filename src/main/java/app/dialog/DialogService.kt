/*
 * Shows one composable dialog at a time per service and reports its results as an Observable. Each
 * subscription to show gets a process id and its own subject, and a main-thread coroutine waits
 * for the service's single permit before pushing a StartMessage. The StartMessage installs the
 * dialog in entries and merges in its messages. Any result that is not a DismissEvent sets the
 * dialog inactive and becomes a Closed result 500 ms later. The first Closed ends the stream and
 * completes the deferred, which lets the permit go 300 ms later; items from the controller's
 * events end open streams with Disposed then Closed.
 */
package app.dialog

import app.coroutines.launchOnMain
import app.navigation.layer.FocusItem
import app.rx.extensions.logOnEvents
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogTransitionState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import layers.LayerController

class DialogService(layerComponent: FocusItem) : LayerController(layerComponent),
    DialogServiceApi {

    /**
     * Holds the dialog being shown; each StartMessage replaces its content.
     */
    internal val entries = DialogStateHolder()
    /**
     * The permit belongs to this instance, so dialogs of different services do not wait on each
     * other.
     */
    private val semaphore = Semaphore(1)

    private class DialogMessageMapper<T : DialogModel>(
        private val service: DialogService,
        private val dialog: DialogFunc<T>,
        private val model: T,
        private val processId: Int,
        private val background: DialogBackground,
        private val enableScaling: Boolean,
        private val inMessage: PublishSubject<DialogResult>
    ) {
        // Maps the first subject item. On a StartMessage it calls hide(), installs this dialog's
        // data, and returns the start itself followed by every later subject, host and props
        // message, each passed through the close delay. An AbortMessage that arrives first means
        // disposal before start, so the stream closes at once with its id.
        fun map(u: DialogResult): ObservableSource<out DialogResult> {
            return if (u is StartMessage) {
                service.hide()
                val data = DialogData(dialog, DialogProps<T>(model), processId, background, enableScaling)
                @Suppress("UNCHECKED_CAST")
                service.entries.content = data as DialogData<DialogModel>

                Observable
                    .merge<DialogResult>(
                        Observable.just(u),
                        Observable.merge(
                            inMessage,
                            data.hostMessages,
                            data.props.message
                        ).flatMap(DismissTimeoutMapper(data)::map)
                    )
                    .doFinally(::onDismissed)
            } else if (u is AbortMessage) {
                Observable.just<DialogResult>(DialogMessageKind.Closed(message = u.id))
            } else {
                // Any other first item leaves this branch open with no output.
                Observable.never()
            }
        }

        // Runs when the merged stream terminates or is disposed, which happens once takeUntil has
        // passed the Closed result.
        private fun onDismissed() {
            service.show()
        }
    }

    private class DismissTimeoutMapper(private val dialogData: DialogData<*>) {
        fun map(u: DialogResult): ObservableSource<out DialogResult> {
            // Each result is emitted at once. A result that is not a DismissEvent also sets the
            // transition state to InActive and adds a Closed built from it 500 ms later, giving
            // the inactive transition that long before the stream ends.
            return Observable.merge<DialogResult>(
                Observable.just(u),
                Observable.just(u)
                    .filter(NotDismissedPredicate::isNotDismissed)
                    .doOnNext(InactiveStateSetter(dialogData)::setInactive)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .flatMap(ToMessageMapper::toMessage),
            )
        }
    }

    private object ToMessageMapper {
        fun toMessage(u: DialogResult): ObservableSource<out DialogMessageKind> {
            // MessageEvent is checked first, so a result that is both a MessageEvent and an
            // AbortMessage closes with its message; other results close without text.
            return when (u) {
                is MessageEvent -> Observable.just(DialogMessageKind.Closed(message = u.message))
                is AbortMessage -> Observable.just(DialogMessageKind.Closed(message = u.id))

                else -> Observable.just(DialogMessageKind.Closed(message = ""))
            }
        }
    }

    private object NotDismissedPredicate {
        fun isNotDismissed(u: DialogResult) = u !is DismissEvent
    }

    private class InactiveStateSetter(private val dialogData: DialogData<*>) {
        fun setInactive(u: DialogResult) {
            dialogData.transitionState.targetState = DialogTransitionState.InActive
        }
    }

    override fun <T : DialogModel> show(
        dialog: DialogFunc<T>,
        model: T,
        background: DialogBackground,
        enableScaling: Boolean
    ): Observable<DialogResult> {
        return Observable.create<DialogResult> { emitter ->
            val deferred = CompletableDeferred<Unit>()

            // The id tags this process's logs and its DialogData.
            val id = idCounter.getAndIncrement()

            val inMessage = PublishSubject.create<DialogResult>()

            // take(1) lets only the first subject item decide the start, so a StartMessage sent
            // after an earlier abort does nothing.
            inMessage
                .take(1)
                .logOnEvents(TAG, "$id inMessage")
                .flatMap(
                    DialogMessageMapper(
                        service = this,
                        dialog = dialog,
                        model = model,
                        processId = id,
                        background = background,
                        enableScaling = enableScaling,
                        inMessage = inMessage
                    )::map
                )
                .mergeWith(events.flatMap(DisposeStateMapper::disposeState))
                .logOnEvents(TAG, "$id emitter")
                .doOnNext(EmitterConsumer(emitter)::emit)
                .takeUntil(MessagePredicate::isMessage)
                .doOnComplete {
                    // takeUntil passes the matching Closed on before completing, so subscribers
                    // see it; completing the deferred then ends the wait that holds the permit.
                    emitter.onComplete()
                    deferred.complete(Unit)
                }
                .subscribe()

            // The inner subscription is not tied to the emitter, so disposal only pushes an abort.
            // Before start it closes at once; after start it is handled like any other dialog
            // message until a Closed completes the deferred.
            emitter.setDisposable(Disposable.fromAction {
                inMessage.onNext(AbortMessage("dispose"))
            })

            // Observable.create is cold, so every subscription to the returned Observable queues
            // and shows its own dialog.
            launchOnMain {
                // Only one dialog at a time: the permit is held until this dialog has completed.
                semaphore.withPermit {
                    inMessage.onNext(StartMessage())
                    deferred.await()
                    delay(300)
                }
            }
        }
    }

    private object MessagePredicate {
        fun isMessage(u: DialogResult) = u is DialogMessageKind.Closed
    }

    private object DisposeStateMapper {
        /**
         * Each events item yields Disposed then Closed, which ends the show stream through
         * takeUntil.
         */
        fun disposeState(e: Unit): ObservableSource<out DialogResult> {
            return NoOpDialogService().stream
        }
    }

    private class EmitterConsumer(private val emitter: ObservableEmitter<DialogResult>) {
        fun emit(u: DialogResult) {
            emitter.onNext(u)
        }
    }

    companion object {
        /**
         * Shared by every DialogService instance; getAndIncrement keeps ids distinct across
         * threads.
         */
        private val idCounter = AtomicInteger(0)
    }
}
