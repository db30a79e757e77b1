package storage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import java.time.Duration

/** The cloud storage page's storage bar: [durationState] is the selected duration, counted as freed while [booleanState] holds. */
@Composable
fun StorageSpaceBar(modifier: Modifier, npvrInfo: StorageSpaceInfo, durationState: State<Duration>, booleanState: State<Boolean>, shouldAutoCache: Boolean, minimumWidth: Dp) =
    renderSpaceBar(modifier = modifier, space = npvrInfo, selected = durationState, showDeletedSpace = booleanState, width = minimumWidth)

