package state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState as collectFlowAsState
import kotlinx.coroutines.flow.Flow

/** The [flow]'s latest value as state, [initial] until it emits (the sound pages' call form). */
@Composable
fun <T> collectAsState(flow: Flow<T>, initial: T): State<T> = flow.collectFlowAsState(initial)
