package display

import androidx.compose.ui.unit.Dp

/** The distance without its sign: -2.dp gives 2.dp. */
val Dp.absolutValue: Dp
    get() = if (value < 0f) -this else this
