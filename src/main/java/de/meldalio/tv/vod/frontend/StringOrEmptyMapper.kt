package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
// The personal bar's answer, which holds the available tiles link (AvailableTilesResponse is what that link answers).
import tvhs.model.FenveLorResponse as AvailableTilesResponse

internal object StringOrEmptyMapper : Function<AvailableTilesResponse, String> {
    override fun apply(t: AvailableTilesResponse): String {
        // Missing tiles or missing text give an empty string, never null.
        return t.availableTiles?.text ?: ""
    }
}
