package easing

import androidx.compose.animation.core.CubicBezierEasing

/** The standard motion curve: a quick start that settles slowly. */
val standardEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
