package app.dialog.login

import app.dialog.DialogResult
import io.reactivex.rxjava3.core.Observable

interface DialogNotifier {
    fun showMessage(message: String, ignoreComfortFeature: Boolean = false): Observable<DialogResult>

    /**
     * This overload takes a title and a secondary title; the other takes neither.
     */
    fun showMessageWithTitle(
        message: String,
        comfortFeatureText: String? = null,
        title: String,
        secondaryTitle: String = "",
        ignoreComfortFeature: Boolean = false
    ): Observable<DialogResult>
}
