package app.settings2

/**
 * The flags of the generic composables (GridConfig.toGenericComposableFlags): every flag is a
 * getter hard-wired to false, as in ListFlags.
 */
object Credit {
    val isLoggingEnabled: Boolean
        get() = false

    /** Whether composables log their renders, as the page backdrop names it (its composeLogging). */
    val isEnabled: Boolean get() = isLoggingEnabled

    /** Whether templates log each render (off, as every flag here). */
    val isRenderLogEnabled: Boolean get() = isLoggingEnabled

    /** Whether templates log the images they show. */
    val isImageLogEnabled: Boolean get() = isLoggingEnabled

    /** Whether the portrait lane logs each render. */
    val debugRendering: Boolean get() = isLoggingEnabled

    /** Whether the catalog's lanes log each render. */
    val isDebugLoggingEnabled: Boolean get() = isLoggingEnabled
}
