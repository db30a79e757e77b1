/*
 * Provides the TAG used for this screen's logging and container ids.
 */
package app.tvinput

internal val TvInputManagerAccessDemo3.Companion.TAG get() = "TvInputManagerAccessDemo3"
