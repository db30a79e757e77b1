package p0

import androidx.compose.ui.layout.ContentScale

/** ContentScale under its minified name (obfuscated-names.md: `p0.f_2.a.b()` is ContentScale.FillBounds), as the lane performance demo writes it. */
object f_2 {
    val a = Scales

    object Scales {
        fun b(): ContentScale = ContentScale.FillBounds
    }
}
