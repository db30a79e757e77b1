package app.util

import dalbemex.roundFloatToPlaces

/** [this] rounded to [decimals] places, as the progress bar demo names it (dalbemex's roundFloatToPlaces). */
fun Float.round(decimals: Int): Float = roundFloatToPlaces(decimals)
