package gridtheme

import androidx.compose.ui.graphics.Color
import detailpage.ThemeData

/** A structured grid page's theme: its background image, logo and focus colour. */
fun StructuredGridTheme(backgroundImage: String?, logoImage: String?, focusColor: Color?): ThemeData =
    ThemeData(backgroundImage, logoImage, focusColor)
