package B5

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

/**
 * Android actual, which loads the drawable via painterResource and tints it only when colorFilter
 * is non-null.
 */
@Composable
fun Icon(@DrawableRes id: Int, modifier: Modifier, contentDescription: String? = null, colorFilter: ColorFilter? = null) =
    Image(painterResource(id), contentDescription, modifier, colorFilter = colorFilter)

/** The icon in the call form that names the drawable [resId] (the dots button, the badge items). */
@Composable
fun Icon(@DrawableRes resId: Int, modifier: Modifier) = Icon(id = resId, modifier = modifier)
