/*
 * Gives every section transition segment the same Dp animation spec: a 600 ms tween with in-out
 * sine easing.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import app.easing.Easings

internal object LaneSpecProvider {
    @Composable
    operator fun Transition.Segment<CatalogWithLanesSections>.invoke(): FiniteAnimationSpec<Dp> {
        // The segment's start and target states are not read, so both directions animate alike.
        return TweenSpec(
            durationMillis = 600,
            easing = Easings.inOutSineEasing
        )
    }
}
