package app.overlay

internal interface Screen {
    /**
     * The companion object implements Screen, so the bare name Screen can be passed wherever a
     * Screen value is expected.
     */
    companion object ScreenObject : Screen
}
