package app.overlay

/** () -> String { "buttonOK" } as file-level object. */
private object ButtonOkTagLambda : () -> String {
    /**
     * The tag must match the one VerifyPinCoroutine passes to focus.
     */
    override fun invoke() = "buttonOK"
}
