package app.ui.image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The drawable [id] as an image in [modifier]'s bounds. */
@Composable
fun DrawableImage(@DrawableRes id: Int, modifier: Modifier = Modifier) = B5.Icon(id, modifier)
