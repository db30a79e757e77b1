/*
 * Draws the body of one focusable button. Focus modifiers from a ScopedFocusComponent come first,
 * then the caller's modifier, then a fixed size, card clip, flashing indication, click handling
 * and replaced semantics. The FlashingScope supplies applyIndication through its receiver block.
 * The scope's visibility flag chooses between the active and inactive icon.
 */
package app.ui.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import de.meldalio.android.testing.TestTags
import app.flashing.FlashingScope
import app.navigation.layer.ScopedFocusComponent
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import tv.theme.AppTheme

/**
 * Content of the element: a sized, clipped, flashing and clickable box whose
 * semantics are replaced by the test tag and [description]. The shown image
 * follows the element's state flag.
 */
public class FlashingContent(
    private val flashing: FlashingScope,
    private val modifier: Modifier,
    private val disabled: Boolean,
    private val onClick: () -> Unit,
    private val tags: TestTags?,
    private val description: String,
) {
    @Composable
    public operator fun invoke(scope: ScopedFocusComponent) {
        // The focus modifiers are resolved on the scope through with. They are built first so they
        // wrap everything the caller's modifier adds.
        val mergedModifier = with(scope) {
            Modifier.modifyFocus().applyFocusModifier().then(modifier)
        }
        val finalModifier = with(flashing) {
            // Clip comes before applyIndication, so the indication is drawn inside the card shape.
            // When disabled is true, clickable stays in the chain but is turned off.
            mergedModifier
                .size(ItemSize.Default.width, ItemSize.Default.height)
                .clip(AppTheme.shapes.card)
                .applyIndication()
                .clickable(enabled = !disabled, onClick = onClick)
                .clearAndSetSemantics(
                    properties = remember(tags, description) {
                        // This is remembered per tags and description, so the semantics lambda
                        // keeps its identity across recompositions until one of them changes.
                        SemanticsTagSetter(tags, description)::applySemantics
                    },
                )
        }
        Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
            // The flag value is read during composition, so each composition picks the icon from
            // the flag's current value.
            TVImage(
                url = if (scope.visibilityFlag.flag.value) resourceUrl(DrawableIds.iconActive)
                else resourceUrl(DrawableIds.iconInactive),
            )
        }
    }
}
