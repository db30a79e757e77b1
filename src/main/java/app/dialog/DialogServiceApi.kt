/*
 * Shows a composable dialog built from a model and returns its results; by default the background
 * is PureBlack95 and scaling is on.
 */
package app.dialog

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.services.dialog.DialogBackground
import io.reactivex.rxjava3.core.Observable

typealias DialogFunc<T> = @Composable (DialogProps<T>) -> Unit

interface DialogServiceApi {
    fun <T : DialogModel> show(
        dialog: DialogFunc<T>,
        model: T,
        background: DialogBackground = DialogBackground.PureBlack95,
        enableScaling: Boolean = true
    ): Observable<DialogResult>
}
