/*
 * Supplies the log tag that AppInitializer uses through its companion.
 */
package app.module

val AppInitializer.Companion.TAG: String
    get() = "AppModule"
