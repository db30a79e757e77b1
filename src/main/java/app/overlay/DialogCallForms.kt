package app.overlay

import androidx.compose.runtime.Composable
import app.dialog.DialogFunc
import app.dialog.DialogModel
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.onDismiss
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import events.ResultSignal
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.Subject

/** [DialogServiceApi.show] in the call form that names the dialog its template and the model its parameters. */
fun <T : DialogModel> DialogServiceApi.show(template: DialogFunc<T>, parameters: T): Observable<DialogResult> =
    show(template, parameters)

/** Delivers Unit to [signal] when the dialog ends (closed, or its service gone). */
fun Observable<DialogResult>.withResult(signal: ResultSignal<Unit>): Observable<DialogResult> =
    onDismiss { signal.deliver(Unit) }

/** Shows the dialog: the service shows it while its result stream is subscribed. */
fun Observable<DialogResult>.display(): Disposable = subscribe()

/** Sends [message] on a dialog's message stream, in the call form of the overlay setup screen. */
fun Subject<DialogResult>.value(message: DialogResult) = onNext(message)

/**
 * A key handler in the overlay setup screen's call form: [onClick] runs for the keys of [key] (true: handled).
 * It stands in this package so that the imported `Key(filter) { }` keeps every positional call.
 */
@Composable
fun LayerScope.Key(key: KeyFilter, onClick: () -> Boolean) = Key(key) { onClick() }

/** The recording confirmation's model, as the recordings page's dialog lambdas name it. */
typealias RecordingConfirmationModel = OverlayRecordingConfirmationModel

/** The recording confirmation dialog in [screen], in the call form of the recordings page's dialog lambdas. */
@Composable
fun RecordingConfirmation(screen: Screen, props: app.dialog.DialogProps<OverlayRecordingConfirmationModel>) =
    screen.showRecordingConfirmation(props)
