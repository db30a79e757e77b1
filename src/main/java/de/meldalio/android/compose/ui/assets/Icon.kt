package de.meldalio.android.compose.ui.assets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TVImage

/** An icon image loaded from its url (a bundled drawable's resourceUrl or a remote image), at the size the modifier gives. */
@Composable
fun Assets.Icon(url: String, modifier: Modifier = Modifier) {
    TVImage(modifier, url)
}
