package de.meldalio.android.compose.keyeventmgr.mapping

/**
 * Returns a tag for use with logging and loggers
 */
val KeyEventSourceBase.Companion.TAG: String
    get() = "KeyEventSourceBase"
