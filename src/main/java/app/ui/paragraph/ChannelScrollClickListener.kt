/*
 * Turns a channel key event into an animated page scroll launched in the given coroutine scope.
 * The distance is five scroll steps: negative for the channel-up key and positive for any other
 * key. The animation is a tween of scrollDuration milliseconds with no delay and fast-out-slow-in
 * easing.
 */
package app.ui.paragraph

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import keyevent.VirtualKeyEvent

internal class ChannelScrollClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val scrollStep: Float,
    private val scrollDuration: Int,
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(key: VirtualKeyEvent) {
        // Channel up pages backwards, channel down pages forwards
        val scrollBy: suspend CoroutineScope.() -> Unit = {
            val delta = scrollStep * (if (key.virtualKey == KeyCodeConfig.CHANNEL_UP_KEY) -5 else 5)
            val animation = TweenSpec<Float>(scrollDuration, 0, FastOutSlowInEasing)
            scrollState.animateScrollBy(delta, animation)
        }
        // launch returns at once while the scroll animates in the scope. For example, a step of 40
        // with channel up animates by -200.
        scope.launch(block = scrollBy)
    }
}
