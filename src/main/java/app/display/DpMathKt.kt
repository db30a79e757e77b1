package app.display

import androidx.compose.ui.unit.Dp
import kotlin.math.abs

/**
 * Returns the absolute value of this value as [Dp].
 */
public fun Float.absDp(): Dp {
    // Negative values flip sign; NaN stays NaN, so the resulting Dp is NaN too.
    return Dp(abs(this))
}
