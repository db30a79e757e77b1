package app.easing

import androidx.compose.animation.core.Easing as A_2
import androidx.compose.animation.core.CubicBezierEasing as u_2

// Cubic bezier easing curves
private val violet: A_2 = u_2(0.7f, 0.0f, 1.0f, 1.0f)
private val plum: A_2 = u_2(0.6f, 0.0f, 0.7f, 0.2f)
private val rose: A_2 = u_2(0.9f, 0.2f, 0.8f, 0.1f)
val blue: A_2 = u_2(0.0f, 0.0f, 0.55f, 1.0f)
val teal: A_2 = u_2(0.2f, 0.7f, 0.3f, 1.0f)
private val green: A_2 = u_2(0.2f, 1.0f, 0.2f, 1.0f)
val magenta: A_2 = u_2(0.65f, 0.045f, 0.3f, 1.0f)
private val amber: A_2 = u_2(0.5f, 0.2f, 0.2f, 1.25f)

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
val ScrollEasing: A_2 = androidx.compose.animation.core.FastOutSlowInEasing

/** The easings under the names the templates call them by (`Easings.Teal`, `Easings.teal`, ...). */
object Easings {
    @JvmField val Teal: A_2 = app.easing.teal
    @JvmField val teal: A_2 = app.easing.teal
    @JvmField val magenta: A_2 = app.easing.magenta
    @JvmField val blue: A_2 = app.easing.blue
    val inOutSineEasing: A_2 get() = app.easing.inOutSineEasing
    val outSine: A_2 get() = app.easing.outSineEasing
    val outSineEasing: A_2 get() = app.easing.outSineEasing
    /** The standard curve (fast out, slow in) the catalog scrolls with. */
    val Standard: A_2 get() = androidx.compose.animation.core.FastOutSlowInEasing
}
