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

    /** Asks for the PIN with [message], as the specialized dialogs demo's PIN handler button does. */
    fun requestPin(message: String): Observable<DialogResult> = showMessage(message)

    /** Asks for the PIN with [message], the comfort feature's [comfortFeatureText] and [title]. */
    fun requestComfortPin(message: String, comfortFeatureText: String, title: String): Observable<DialogResult> =
        showMessageWithTitle(message, comfortFeatureText, title)
}
