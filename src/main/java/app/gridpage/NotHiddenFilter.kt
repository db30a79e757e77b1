/*
 * Maps a PIN result to true unless its cancelled flag is set.
 */
package app.gridpage

import io.reactivex.rxjava3.functions.Function

import parentalmodel.PinResult

internal object NotHiddenFilter : Function<PinResult, Boolean> {
    override fun apply(result: PinResult): Boolean = !result.cancelled
}
