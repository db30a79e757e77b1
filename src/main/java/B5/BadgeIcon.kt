package B5

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import badge.Badge

/** A tile's icon badge: the drawable [id] at badge height. */
@Composable
fun Badge.Icon(modifier: Modifier = Modifier, @DrawableRes id: Int) = Icon(id, modifier.height(36.dp / 2))
