/*
 * Adds the fixed log tag that the notifier's debug output uses.
 */
package app.logintest

fun LoginLockedNotifier.Companion.getOverlayLoginTag() = "OverlayLoginHelper"
