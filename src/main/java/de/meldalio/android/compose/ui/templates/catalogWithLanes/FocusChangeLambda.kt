/*
 * Handles a key event while the captured hasFocus flag is false by launching a coroutine that
 * scrolls a list back to its start and moves focus into the fenveLor container. It reads the first
 * tile id of the fenveLor row from the catalog state on each call. A true result marks the event
 * as consumed, and it is returned at once, before the launched scroll and focus request run.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.layer.ContainerScope
import fenvelor.FenveLor
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import de.meldalio.android.compose.ui.Global.PageFocusState
import androidx.compose.foundation.ScrollState

internal class FocusChangeLambda(
    private val catalog: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val hasFocus: Boolean,
    private val pageFocusState: MutableState<PageFocusState>,
    private val scope: CoroutineScope,
    private val selectedIndex: MutableState<Int>,
    private val lanesScroll: ScrollState,
    private val container: ContainerScope,
    private val fenveLorScroll: ScrollState
) : (VirtualKeyEvent) -> Boolean {

    override fun invoke(event: VirtualKeyEvent): Boolean {
        // The result is null when fenveLor is not a Row.Item or has no tiles.
        val firstAnnouncementId = when (val fenveLor = catalog.value.fenveLor) {
            is FenveLor.Row.Item -> fenveLor.tiles.firstOrNull()?.id
            else -> null
        }

        return when {
            // BelowStage is tested first, so a page in that state never reaches the second branch.
            !hasFocus && pageFocusState.value == PageFocusState.BelowStage -> {
                // Scroll the lanes back to the top and focus the personal bar
                scope.launch {
                    showAnnouncementCoroutine(
                        scroll = lanesScroll,
                        container = container
                    )
                }
                true
            }

            // Any Int differs from a null id, so when the row has no first tile this branch runs
            // whenever the other two conditions hold.
            !hasFocus && pageFocusState.value == PageFocusState.OnFenveLor && selectedIndex.value != firstAnnouncementId -> {
                // Scroll the personal bar back to its start and focus its first tile
                scope.launch {
                    showIndexAnnouncementCoroutine(
                        scroll = fenveLorScroll,
                        container = container,
                        index = firstAnnouncementId
                    )
                }
                true
            }

            else -> false
        }
    }
}
