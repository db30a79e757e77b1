/*
 * Pairs each incoming recording settings value with false, for use as an RxJava map function.
 */
package app.compose

import cts.model.RecordingSettings
import io.reactivex.rxjava3.functions.Function

internal object PairWithFalseMapper : Function<RecordingSettings, Pair<RecordingSettings, Boolean>> {
    override fun apply(it: RecordingSettings): Pair<RecordingSettings, Boolean> = (it to false)
}
