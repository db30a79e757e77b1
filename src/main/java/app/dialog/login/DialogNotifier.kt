package app.dialog.login

interface DialogNotifier {
    fun handlePconPinDialog(message: String, ignoreComfortFeature: Boolean = false): Gc.g_2<*>

    /**
     * This overload takes a title and a secondary title; the other takes neither.
     */
    fun handlePconPinDialog(
        message: String,
        comfortFeatureText: String? = null,
        title: String,
        secondaryTitle: String = "",
        ignoreComfortFeature: Boolean = false
    ): Gc.g_2<*>
}
