package app.overlay

/** () -> String { "" } as file-level object. */
private object EmptyStringLambda : () -> String {
    /**
     * Returns a fresh empty string on every call; the object holds no state.
     */
    override fun invoke() = ""
}
