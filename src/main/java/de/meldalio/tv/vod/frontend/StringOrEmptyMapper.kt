package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import tvhs.model.AvailableTilesResponse

internal object StringOrEmptyMapper : Function<AvailableTilesResponse, String> {
    override fun apply(t: AvailableTilesResponse): String {
        // Missing tiles or missing text give an empty string, never null.
        return t.availableTiles?.text ?: ""
    }
}
