/*
 * Serves each notification request as an event stream. Each observe call hides the layer, wraps
 * the request in a holder with a sequential id, and merges it into a group through the pipeline.
 * Each holder event is passed on and also turned into a Final event, delayed by the timeout when
 * the event is a Show, and the stream stops at the first Final. On completion the pipeline
 * finalizes the removal; when it reports no items left, the layer is shown again before the
 * emitter completes.
 */
package app.notification

import app.navigation.layer.FocusItem
import app.rx.extensions.logOnEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import layers.LayerController

internal class NotificationLayer(layerComponent: FocusItem) : LayerController(layerComponent), NotificationService {
    public val pipeline: NotificationDataSource = NotificationDataSourceImpl()

    override fun observe(model: NotificationRequest): Observable<NotificationEvent> {
        return Observable.create { emitter ->
            val count = nextId.getAndIncrement()

            hide()

            val holder = NotificationHolder(NotificationProps(model), count)
            val group = pipeline.mergeNotification(holder)

            // Start comes first; the service stream (Abort and Final when the layer is disposed)
            // runs beside the holder events.
            holder.getEvents()
                .flatMap { msg ->
                    Observable.merge(
                        Observable.just(msg),
                        Observable.just(msg)
                            .switchMap {
                                // A Show becomes an Abort after the model's timeout in seconds,
                                // for example 7 s by default; other events pass straight through.
                                if (it is NotificationMessageShow) {
                                    Observable.timer(holder.props.model.timeout, TimeUnit.SECONDS)
                                        .map { _ -> NotificationMessageAbort("timer") }
                                } else {
                                    Observable.just(it)
                                }
                            }
                            .delay {
                                // Runs per event before its Final is sent: if removal leaves the
                                // group empty, the Final waits 500 ms, otherwise it follows at
                                // once.
                                val count2 = pipeline.removeItemStart(group, holder)
                                Observable.timer(if (count2 == 0) 500L else 0L, TimeUnit.MILLISECONDS)
                            }
                            .map { NotificationMessageFinal(it.id) }
                    )
                }
                .mergeWith(events.flatMap { NotificationServiceImpl().stream })
                .startWithItem(NotificationMessageStart("create"))
                .logOnEvents(tag(), "id $count emitter")
                .doOnNext { emitter.onNext(it) }
                .takeUntil { it is NotificationMessageFinal }
                .doOnComplete {
                    // Runs after the first Final ends the stream; a zero count means no
                    // notification remains, so the layer returns.
                    val count2 = pipeline.removeItemFinalize(group, holder)

                    if (count2 == 0) {
                        show()
                    }

                    emitter.onComplete()
                }
                .subscribe()

            // Disposing the subscriber's stream disposes the holder.
            emitter.setDisposable(Disposable.fromAction { holder.dispose() })
        }
    }

    public companion object {
        /**
         * Shared by every layer instance, so ids keep rising across instances.
         */
        private val nextId = AtomicInteger(0)
    }
}
