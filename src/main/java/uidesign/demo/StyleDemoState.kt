/*
 * Holds the typography demo's adjustable settings as Compose snapshot state, so reading a property
 * during composition subscribes the reader and each setter triggers recomposition of those
 * readers. Constructor arguments only seed the states; afterwards the public properties read and
 * write them.
 */
package uidesign.demo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class StyleDemoState(
    posX: Dp = DefaultPadding,
    posY: Dp = DefaultWidth,
    selection: Int = 0,
    styleData: List<TextStyleDemoData>
) {
    private val horizontalPaddingState = mutableStateOf(posX)
    private val verticalPaddingState = mutableStateOf(posY)
    private val columnsState = mutableStateOf(selection)
    private val styleDataState = mutableStateOf(styleData)

    var horizontalPadding: Dp
        get() = horizontalPaddingState.value
        set(value) {
            horizontalPaddingState.value = value
        }
    var verticalPadding: Dp
        get() = verticalPaddingState.value
        set(value) {
            verticalPaddingState.value = value
        }
    var columns: Int
        get() = columnsState.value
        set(value) {
            columnsState.value = value
        }
    var styleData: List<TextStyleDemoData>
        get() = styleDataState.value
        set(value) {
            styleDataState.value = value
        }

    companion object Defaults {
        /**
         * 50.dp / 2 gives 25.dp; it seeds horizontalPadding through posX.
         */
        val DefaultPadding: Dp = 50.dp / 2
        /**
         * 350.dp / 2 gives 175.dp, the default for posY and thus for verticalPadding.
         */
        val DefaultWidth: Dp = 350.dp / 2

        /** The sample text's start and top offsets, as the typography demo names the defaults. */
        val DefaultHorizontalPadding: Dp get() = DefaultPadding
        val DefaultVerticalPadding: Dp get() = DefaultWidth
    }
}
