package lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TVImage

/** A tile that shows the picture at [image] (a channel's logo in the TV-provider demo's channel row). */
@Composable
fun ConfigurableTile(modifier: Modifier = Modifier, image: String) = TVImage(modifier = modifier, url = image)
