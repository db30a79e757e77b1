package app.vallabex

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * [url]'s image scaled by [imageScale], as the VallaBex dialog calls it (app.lane holds a form with
 * the same parameter types, so this one stays beside its caller).
 */
@Composable
internal fun TVImage(modifier: Modifier = Modifier, url: String, imageScale: ContentScale) =
    app.lane.TVImage(modifier = modifier, url = url, contentScale = imageScale)
