package app.easing

import androidx.compose.animation.core.Easing as A_2

class FunctionEasing(private val easingFunc: (Float) -> Float) : A_2 {
    /**
     * Forwards the fraction unclamped, so values outside 0..1 reach easingFunc as given.
     */
    override fun transform(fraction: Float): Float {
        return easingFunc(fraction)
    }
}
