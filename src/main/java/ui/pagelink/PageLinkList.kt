/*
 * Renders a top-aligned column of settings rows from PageLinkData items and tracks which row has
 * focus, so each row's border flags can follow it. Focus-in stores the row's index and focus-out
 * resets it to -1, each before the item's own callback runs; the state change recomposes the rows
 * with new flags.
 */
package ui.pagelink

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import de.meldalio.android.testing.TestTags
import testing.applyTestTag
import ui.settings.SettingsRowContent

@Composable
fun PageLinkList(
    modifier: Modifier = Modifier,
    listPageLink: List<PageLinkData>,
    tags: TestTags? = null
) {
    // Index of the focused row, or -1 when none has focus; remember keeps it across
    // recompositions.
    val selectedIndex = remember { mutableStateOf<Int>(-1) }

    Column(
        modifier = modifier.semantics {
            applyTestTag(tags)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        listPageLink.forEachIndexed { index, listItem ->
            val zone1 = index == 0 || selectedIndex.value == index
            // Zone 2 is cleared only on the row just above the focused one, unless that row is the
            // last; with focus on index 2, row 1 drops it, and with nothing focused
            // selectedIndex-1 is -2, so every row keeps it.
            val zone2 = index == listPageLink.size-1 ||
                    selectedIndex.value == index ||
                    selectedIndex.value-1 != index
            
            // Item fields pass through unchanged except the focus callbacks, which are wrapped to
            // update selectedIndex first.
            SettingsRowContent(
                id = listItem.id,
                text = listItem.text,
                supplementaryText = listItem.supplementaryText,
                hasBorderZone1 = zone1,
                hasBorderZone2 = zone2,
                autofocus = listItem.autofocus,
                disabled = listItem.disabled,
                refPoints = listItem.refPoints,
                overrides = listItem.overrides,
                onFocusIn = { focus ->
                    selectedIndex.value = index
                    listItem.onFocusIn?.invoke(focus)
                },
                onFocusOut = { focus ->
                    selectedIndex.value = -1
                    listItem.onFocusOut?.invoke(focus)
                },
                onReady = listItem.onReady,
                onClick = listItem.onClick
            )
        }
    }
}
