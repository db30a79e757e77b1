/*
 * Emits one pair of default-constructed recording settings with true, then completes; each call
 * builds a new Observable.
 */
package app.compose

import cts.model.RecordingSettings
import io.reactivex.rxjava3.core.Observable

internal object DefaultPairSingleProvider : () -> Observable<Pair<RecordingSettings, Boolean>> {
    override fun invoke(): Observable<Pair<RecordingSettings, Boolean>> =
        Observable.just(RecordingSettings() to true)
}
