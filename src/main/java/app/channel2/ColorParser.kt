package app.channel2

import androidx.compose.ui.graphics.Color

// Parses "RRGGBB" or "AARRGGBB" hex strings; other lengths yield null
fun String.parseHexColor(): Color? {
    if (length != 6 && length != 8) {
        return null
    }

    // In eight-character input the first two characters are alpha, so "80FF0000" is
    // half-transparent red.
    val input: String = if (length == 8) {
        substring(2, 8)
    } else {
        this
    }

    // Non-hex characters make toInt throw.
    val r: Int = input.substring(0, 2).toInt(16)
    val g: Int = input.substring(2, 4).toInt(16)
    val b: Int = input.substring(4, 6).toInt(16)

    val a: Int = if (length == 8) {
        substring(0, 2).toInt(16)
    } else {
        255
    }

    return Color(r, g, b, a)
}

/** [String.parseHexColor] in the call form of the theme lookups (ImageLookupKt). */
@JvmName("parseHexColorOf")
fun parseHexColor(value: String): Color? = value.parseHexColor()
