package app.overlay

/** () -> String { "" } as file-level object. */
private object BlankStringLambda : () -> String {
    /**
     * Shared stateless instance that always yields an empty string.
     */
    override fun invoke() = ""
}
