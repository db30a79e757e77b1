package uidesign.demo

import androidx.compose.ui.text.font.FontWeight

private fun FontWeight.fontWeightLabel(): String {

    // Weights without a name here, such as 300 or 600, are shown as their number.
    return when (weight) {
        100 -> "thin"
        400 -> "regular"
        500 -> "medium"
        700 -> "bold"
        800 -> "extrabold"

        else -> weight.toString()
    }
}

/** The weight's name as the typography demo's info line shows it. */
internal fun FontWeight.toFontWeightEnum(): String = fontWeightLabel()
