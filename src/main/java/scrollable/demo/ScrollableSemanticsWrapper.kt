/*
 * Works the same way as ComposableWrapper: it binds the focus state and then emits the content on
 * each render.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import app.measure.FocusRequesterState

class ScrollableSemanticsWrapper(
    private val state: FocusRequesterState,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun renderWrapped() {
        state.bind()
        content()
    }
}
