/*
 * Private holder for the last number, position and key time, with the time defaulting to creation
 * in epoch milliseconds.
 */
package app.keyboard

import java.util.Date

private class LastKeyState(
    var lastNumber: Int = 0,
    var lastPosition: Int = 0,
    var lastKeyTime: Long = Date().time,
)
