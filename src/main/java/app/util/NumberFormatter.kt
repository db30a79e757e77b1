package app.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Formats numbers for reports, with a fixed number of decimals.
 */
object NumberFormatter {
    /**
     * Rounds half up to [decimals] places, e.g. 4.5678 with 2 gives "4.57".
     */
    fun format(value: Float, decimals: Int): String =
        BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toPlainString()
}
