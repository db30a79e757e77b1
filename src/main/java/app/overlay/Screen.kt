package app.overlay

interface Screen {
    /**
     * The companion object implements Screen, so the bare name Screen can be passed wherever a
     * Screen value is expected.
     */
    companion object ScreenObject : Screen {
        /** The screen the overlay dialogs are shown on. */
        val DEFAULT: Screen get() = this
    }
}
