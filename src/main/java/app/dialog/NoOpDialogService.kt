/*
 * Returned by createDialogService when the layer's controller is not a DialogServiceApi; show
 * ignores every argument.
 */
package app.dialog

import de.meldalio.android.compose.services.dialog.DialogBackground
import io.reactivex.rxjava3.core.Observable

internal class NoOpDialogService : DialogServiceApi {

    /**
     * Emits Disposed then Closed and completes, so a takeUntil on Closed ends at once.
     */
    val stream: Observable<DialogResult> = Observable.just(
        DialogMessageKind.Disposed(message = "dispose service"),
        DialogMessageKind.Closed(message = "dispose service")
    )

    override fun <T : DialogModel> show(
        dialog: DialogFunc<T>,
        model: T,
        background: DialogBackground,
        enableScaling: Boolean,
    ): Observable<DialogResult> {
       return stream
    }
}
