/*
 * Gives every segment of a catalog-section transition the same Float animation: a 600 ms tween
 * with the teal easing curve, whichever sections the segment moves between.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import app.easing.Easings

/** Provides the finite animation spec for transition-tracking Float values. */
internal object CatalogFloatSpecProvider {
    @Composable
    operator fun Transition.Segment<CatalogWithLanes.Constants.CatalogWithLanesSections>.invoke(): FiniteAnimationSpec<Float> =
        tween(
            600,
            easing = Easings.teal,
        )
}
