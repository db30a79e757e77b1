package app.settings2

/**
 * Every flag is a getter hard-wired to false; nothing here can switch one on.
 */
object ListFlags {
    val scrollable: Boolean
        get() = false

    val focusable: Boolean
        get() = false

    val selectable: Boolean
        get() = false

    /** The list's debug logging flags, under the names the list view reads them by. */
    val isDebugLogging: Boolean
        get() = false

    val isVerboseLogging: Boolean
        get() = false

    val isDebugEnabled: Boolean
        get() = false

    val logListContent: Boolean
        get() = false
}
