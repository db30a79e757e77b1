/*
 * Wraps a Float-to-Float lambda as a Compose Easing, running it on each fraction.
 */
package app.easing

import androidx.compose.animation.core.Easing

class FunctionEasing(private val easingFunc: (Float) -> Float) : Easing {
    override fun transform(fraction: Float): Float {
        return easingFunc(fraction)
    }
}
