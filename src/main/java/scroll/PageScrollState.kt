package scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

/** A page's scroll position, kept across recompositions (it starts at the top). */
@Composable
fun rememberPageScrollState(): ScrollState = rememberScrollState()
