package app.ui.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** The drawable [id] as an icon, as the player screen's skip row draws it. */
@Composable
fun ResourceIcon(id: Int, modifier: Modifier = Modifier) = Image(painterResource(id), contentDescription = null, modifier = modifier)
