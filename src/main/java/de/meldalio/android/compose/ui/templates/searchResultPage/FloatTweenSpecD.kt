package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.Composable
import app.easing.Easings
import androidx.compose.animation.core.FiniteAnimationSpec as D_2
import androidx.compose.animation.core.Transition as d0_2
import androidx.compose.animation.core.TweenSpec as g0_2

/**
 * The segment argument is ignored; every transition uses the same 300 ms Teal curve.
 */
@Composable
internal fun floatTweenSpecD(segment: d0_2.Segment<SearchResultPage.Constants.SearchResultPageSections>): D_2<Float> = g0_2<Float>(
    durationMillis = 300,
    easing = Easings.Teal
)
