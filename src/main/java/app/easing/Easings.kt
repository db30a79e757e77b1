package app.easing

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.CubicBezierEasing

// Cubic bezier easing curves
private val violet: Easing = CubicBezierEasing(0.7f, 0.0f, 1.0f, 1.0f)
private val plum: Easing = CubicBezierEasing(0.6f, 0.0f, 0.7f, 0.2f)
private val rose: Easing = CubicBezierEasing(0.9f, 0.2f, 0.8f, 0.1f)
val blue: Easing = CubicBezierEasing(0.0f, 0.0f, 0.55f, 1.0f)
val teal: Easing = CubicBezierEasing(0.2f, 0.7f, 0.3f, 1.0f)
private val green: Easing = CubicBezierEasing(0.2f, 1.0f, 0.2f, 1.0f)
val magenta: Easing = CubicBezierEasing(0.65f, 0.045f, 0.3f, 1.0f)
private val amber: Easing = CubicBezierEasing(0.5f, 0.2f, 0.2f, 1.25f)

/**
 * At half the duration the cosine term is zero, so the result is begin plus change/2.
 */
val inOutSineFunction: (Float, Float, Float, Float, Float) -> Double =
    { t, time, begin, change, duration ->
        -change / 2 * (Math.cos(Math.PI * time / duration) - 1) + begin
    }

val outSineFunction: (Float, Float, Float, Float, Float) -> Double =
    { t, time, begin, change, duration ->
        (change * Math.sin(time / duration * (Math.PI / 2)) + begin)
    }

/**
 * With begin 0 and change and duration 1, 0.5 maps to 0.5 and 1 maps to 1.
 */
val inOutSineEasing = FunctionEasing { fraction ->
    inOutSineFunction(0.0f, fraction, 0.0f, 1.0f, 1.0f).toFloat()
}

/**
 * Rises fastest early: 0.5 maps to sin(pi/4), about 0.707.
 */
val outSineEasing = FunctionEasing { fraction ->
    outSineFunction(0.0f, fraction, 0.0f, 1.0f, 1.0f).toFloat()
}

/** The curve a page scrolls a focused section into place with (the maxi player's lanes): fast out, slow in. */
val ScrollEasing: Easing = androidx.compose.animation.core.FastOutSlowInEasing

/** The easings under the names the templates call them by (`Easings.Teal`, `Easings.teal`, ...). */
object Easings {
    @JvmField val Teal: Easing = app.easing.teal
    @JvmField val teal: Easing = app.easing.teal
    @JvmField val magenta: Easing = app.easing.magenta
    @JvmField val blue: Easing = app.easing.blue
    val inOutSineEasing: Easing get() = app.easing.inOutSineEasing
    val outSine: Easing get() = app.easing.outSineEasing
    val outSineEasing: Easing get() = app.easing.outSineEasing
    /** The standard curve (fast out, slow in) the catalog scrolls with. */
    val Standard: Easing get() = androidx.compose.animation.core.FastOutSlowInEasing
}
