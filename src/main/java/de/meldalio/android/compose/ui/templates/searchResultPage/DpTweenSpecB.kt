/*
 * Supplies a Dp animation spec for search result page section transitions, with the same 300 ms
 * Easings.Teal tween that dpTweenSpecA returns.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.easing.Easings
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec

@Composable
internal fun dpTweenSpecB(segment: Transition.Segment<SearchResultPage.Constants.SearchResultPageSections>): FiniteAnimationSpec<Dp> = TweenSpec<Dp>(
    durationMillis = 300,
    easing = Easings.Teal
)
