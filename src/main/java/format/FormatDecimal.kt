package format

/** [value] with [fractionDigits] digits after the decimal separator of the default locale (12.345f, 1 gives "12.3"). */
fun formatDecimal(value: Float, fractionDigits: Int): String = String.format("%.${fractionDigits}f", value)
