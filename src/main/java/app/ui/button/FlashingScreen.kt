/*
 * Places a flashing button into the navigation layer. invoke hands the stored text, visibility,
 * measurement, overrides and focus callbacks to Element on the default layer, and builds a
 * FlashingContent as its content. The FlashingScope is supplied on each invoke, not at
 * construction, and feeds both Element and the content's indication.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import app.flashing.FlashingScope
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints as GridItem
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides

/**
 * Shows an [Element] whose content is a [FlashingContent] bound to the given
 * [FlashingScope].
 */
public class FlashingScreen(
    private val text: String,
    private val visible: Boolean,
    private val disabled: Boolean,
    private val measurement: GridItem,
    private val overrides: NavigationOverrides,
    private val onFocusUp: (FocusComponent) -> Unit,
    private val onFocusDown: (FocusComponent) -> Unit,
    private val onFocusLeft: (FocusComponent) -> Unit,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val tags: TestTags,
    private val description: String,
) {
    @Composable
    public operator fun invoke(flashing: FlashingScope) {
        // Arguments are positional, so their order must match Element's parameter list.
        // flashing.onClickFlashing goes to Element, while onClick goes only to the content.
        Element(
            LayerScope.DEFAULT,
            text,
            visible,
            disabled,
            measurement,
            overrides,
            onFocusUp,
            onFocusDown,
            onFocusLeft,
            flashing.onClickFlashing,
        ) {
            // A new FlashingContent is built on each composition of this block and called at once
            // with this, the focus component of the content block.
            FlashingContent(
                flashing = flashing,
                modifier = modifier,
                disabled = disabled,
                onClick = onClick,
                tags = tags,
                description = description,
            )(this)
        }
    }
}
