package app.lane

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

/** The vertical scroll state of a page's lanes (its value is the scrolled offset). */
@Composable
fun rememberLaneListState(): ScrollState = rememberScrollState()
