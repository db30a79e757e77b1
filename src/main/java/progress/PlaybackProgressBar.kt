package progress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.components.MiniProgressBar

/** The mini player's playback progress: the mini progress bar at [progress]'s value. */
@Composable
fun PlaybackProgressBar(modifier: Modifier, progress: State<Float>) = MiniProgressBar(modifier, progress.value)
