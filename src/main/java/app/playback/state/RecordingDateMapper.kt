/*
 * Each incoming date starts a zip of the current logical channel and EPG program streams, pairing
 * their emissions in order, and flat-maps each pair through NowOnTvChannelsMapper into a 15-tile,
 * entitled-only now-on-TV list.
 */
package app.playback.state

import cts.model.NowOnTVItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import java.util.Date

class RecordingDateMapper(private val model: PlayerLtvPageModel) :
    Function<Date, Observable<out List<NowOnTVItem>>> {

    override fun apply(it: Date): Observable<out List<NowOnTVItem>> {
        return Observables.zip(
            model.settings.getCurrentLogicalChannel(),
            model.settings.getCurrentEpgProgram()
        ).flatMap(NowOnTvChannelsMapper(model))
    }
}
