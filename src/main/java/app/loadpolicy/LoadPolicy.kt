/*
 * Gives CustomLoadErrorPolicy's empty companion the log tag used in its debug output.
 */
package app.loadpolicy

internal val CustomLoadErrorPolicy.Companion.TAG: String
    get() = "CustomLoadErrorHandlingPolicy"
