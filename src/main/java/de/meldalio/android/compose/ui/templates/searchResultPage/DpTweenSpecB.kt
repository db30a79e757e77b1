package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.Composable
import K0.h_2
import app.easing.Easings
import v.D_2
import v.d0_2
import v.g0_2

/**
 * The segment argument is ignored; every transition uses the same 300 ms Dp curve.
 */
@Composable
internal fun dpTweenSpecB(segment: d0_2.b_2<SearchResultPage.Constants.SearchResultPageSections>): D_2<h_2> = g0_2<h_2>(
    durationMillis = 300,
    easing = Easings.Teal
)
