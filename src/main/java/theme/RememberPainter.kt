package theme

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The painter of the drawable [id] (the theme's placeholder, for one), kept across recompositions. */
@Composable
fun rememberPainter(@DrawableRes id: Int): Painter = painterResource(id)
