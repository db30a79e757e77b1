/*
 * Builds the second-level side navigation for screen and sound settings with three fixed entries:
 * audio quality, subtitles and audio description, in that order. The list is remembered without
 * keys, so its titles come from the context of the first composition and are not rebuilt later.
 * Selecting an entry writes its id into the caller-owned subLevelId, which is read back as
 * selectedId, so the highlight and the shown sub-page follow that shared state.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.navigation.ResourceIds
import app.text.getResourceString
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface ScreenSoundMenu {
    companion object ScreenSoundMenuContent {

        @Composable
        fun content(
            offlineState: State<Boolean>,
            loggedOutState: State<Boolean>,
            subLevelId: MutableState<String>,
        ) {
            val context = LocalContext.current

            // The list never changes, so no key is needed to rebuild it.
            val elements = remember {
                listOf(
                    // audio quality
                    SideNavigationElement(GarbeLorSettingDestinations.AudioQuality.subLevelId, context.getResourceString(ResourceIds.audio_quality), false, false, onSelectionContent = SingletonsE.`lambda-1`),
                    // audio subtitles
                    SideNavigationElement(GarbeLorSettingDestinations.AudioSubtitles.subLevelId, context.getResourceString(ResourceIds.subtitles), false, false, onSelectionContent = SingletonsE.`lambda-2`),
                    // audio description
                    SideNavigationElement(GarbeLorSettingDestinations.AudioDescription.subLevelId, context.getResourceString(ResourceIds.audio_description), false, false, onSelectionContent = SingletonsE.`lambda-3`),
                )
            }

            // The callback is remembered per subLevelId instance, so recompositions caused by a
            // new selection do not hand SideNavigation a new lambda.
            SideNavigation(
                tag = TAG,
                title = stringResource(ResourceIds.screen_sound),
                elements = elements,
                selectedId = subLevelId.value,
                navigationLevel = NavigationLevel.SecondLevel,
                isOfflineState = offlineState,
                isLoggedOutState = loggedOutState,
                onItemSelected = remember(subLevelId) { { subLevelId.value = it.id } }
            )
        }
    }
}
