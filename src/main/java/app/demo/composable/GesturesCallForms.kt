package app.demo.composable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.DraggableAnchors

/** The demo page frame's content scope, as the gestures modifier demo's page names it. */
typealias DemoPageFrameScope = androidx.compose.foundation.layout.BoxScope

/**
 * The anchored drag state in the gestures demo's form: [animationSpec] settles it on an anchor (the library's
 * snap animation); a fling decays exponentially.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("DEPRECATION")
fun <T> AnchoredDraggableState(
    initialValue: T,
    anchors: DraggableAnchors<T>,
    positionalThreshold: (distance: Float) -> Float,
    velocityThreshold: () -> Float,
    animationSpec: AnimationSpec<Float>,
) = androidx.compose.foundation.gestures.AnchoredDraggableState(
    initialValue, anchors, positionalThreshold, velocityThreshold, animationSpec, exponentialDecay(),
)
