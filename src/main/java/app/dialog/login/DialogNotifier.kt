package app.dialog.login

import io.reactivex.rxjava3.core.Observable

interface DialogNotifier {
    fun handlePconPinDialog(message: String, ignoreComfortFeature: Boolean = false): Observable<*>

    /**
     * This overload takes a title and a secondary title; the other takes neither.
     */
    fun handlePconPinDialog(
        message: String,
        comfortFeatureText: String? = null,
        title: String,
        secondaryTitle: String = "",
        ignoreComfortFeature: Boolean = false
    ): Observable<*>
}
