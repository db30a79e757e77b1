/*
 * Adds a fixed string TAG to the TokensDemo companion.
 */
package app.compose.demo

val TokensDemo.Companion.TAG: String get() = "TokensDemo"
