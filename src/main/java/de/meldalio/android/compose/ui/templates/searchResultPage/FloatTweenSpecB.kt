package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.Composable
import app.easing.Easings
import v.D_2
import v.d0_2
import v.g0_2

/**
 * The segment argument is ignored; every transition uses the same 300 ms Teal curve.
 */
@Composable
internal fun floatTweenSpecB(segment: d0_2.b_2<SearchResultPage.Constants.SearchResultPageSections>): D_2<Float> = g0_2<Float>(
    durationMillis = 300,
    easing = Easings.Teal
)
