package app.ui.paragraph

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlinx.coroutines.launch

/**
 * A text taller than its place scrolls: DOWN and UP move it by a step while it can scroll that way
 * (the keys are left to others otherwise). Written from its caller, the informative overlay.
 */
@Composable
fun ScrollingText(
    modifier: Modifier = Modifier,
    tag: String,
    text: AnnotatedString,
    style: TextStyle,
    step: Float = 120f,
    durationMillis: Int = 300,
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY))) { event ->
        val forward = event.virtualKey == KeyCodeConfig.DOWN_KEY
        val canScroll = if (forward) scrollState.canScrollForward else scrollState.canScrollBackward
        if (canScroll) {
            scope.launch {
                if (forward) scrollForwardAnimation(scrollState, step, durationMillis)
                else scrollBackwardAnimation(scrollState, step, durationMillis)
            }
        }
        canScroll
    }
    BasicText(text, modifier.testTag(tag).verticalScroll(scrollState), style)
}
