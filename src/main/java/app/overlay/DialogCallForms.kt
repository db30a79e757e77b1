package app.overlay

import app.dialog.DialogFunc
import app.dialog.DialogModel
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.onDismiss
import events.ResultSignal
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/** [DialogServiceApi.show] in the call form that names the dialog its template and the model its parameters. */
fun <T : DialogModel> DialogServiceApi.show(template: DialogFunc<T>, parameters: T): Observable<DialogResult> =
    show(template, parameters)

/** Delivers Unit to [signal] when the dialog ends (closed, or its service gone). */
fun Observable<DialogResult>.withResult(signal: ResultSignal<Unit>): Observable<DialogResult> =
    onDismiss { signal.deliver(Unit) }

/** Shows the dialog: the service shows it while its result stream is subscribed. */
fun Observable<DialogResult>.display(): Disposable = subscribe()
