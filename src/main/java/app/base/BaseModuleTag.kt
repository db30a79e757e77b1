/*
 * Gives BaseModule's companion the log tag that start passes to Logger.
 */
package app.base

val BaseModule.Companion.TAG: String
    get() = "BaseModule"
