package image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/** The drawable [id] stretched over [modifier]'s bounds, as the mini player draws its backdrop gradient. */
@Composable
fun BackgroundImage(id: Int, modifier: Modifier) =
    Image(painterResource(id), contentDescription = null, modifier = modifier, contentScale = ContentScale.FillBounds)
