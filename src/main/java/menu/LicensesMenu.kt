/*
 * Renders the second-level side navigation for libraries and licenses. Two fixed entries come
 * first, followed by the elements supplied by BelviLiaOtherAppsPage. The list is built once with
 * the context read in composition. Both fixed entries stay visible in guest and offline mode. The
 * selected entry comes only from the caller's selectedId, because no onSelectionChange is passed.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.belvilia.otherapps.BelviLiaOtherAppsPage
import app.navigation.ResourceIds
import app.text.getLocalizedString
import de.meldalio.android.compose.intents.BelviLiaDestinations
import de.meldalio.android.compose.ui.organisms.sidenavigation.NavigationLevel
import de.meldalio.android.compose.ui.organisms.sidenavigation.SideNavigation
import sidenavigation.SideNavigationElement

interface LicensesMenu {
    companion object LicensesMenuContent {
        @Composable
        fun Content(
            selectedId: String?,
            offlineState: State<Boolean>,
            guestModeState: State<Boolean>
        ) {
            // The context is read in composition because it cannot be read inside remember's
            // block.
            val context = LocalContext.current

            val tag = getLicensesMenuTag()
            val title = stringResource(ResourceIds.landingpagesettingelement_licenses_text)

            // Remember has no keys, so the texts and the other-apps elements are fetched once and
            // kept for as long as this composable stays in composition.
            val elements = remember {
                // Selecting this entry renders the content of the matching BelviLiaDestinations
                // entry.
                val oss = SideNavigationElement(
                        subLevelId = BelviLiaDestinations.LibrariesAndLicensesLibraries.subLevelId,
                        text = getLocalizedString(
                            context,
                            ResourceIds.landingpagesettingelement_licenses_libraries_short_text
                        ),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = { _, _ -> BelviLiaDestinations.LibrariesAndLicensesLibraries.content() },
                )
                // This entry works like oss but uses the licenses destination and text.
                val oslLicense = SideNavigationElement(
                        subLevelId = BelviLiaDestinations.LibrariesAndLicensesLicenses.subLevelId,
                        text =
                            getLocalizedString(
                                context,
                                ResourceIds.landingpagesettingelement_licenses_licenses_short_text
                            ),
                        showInGuestMode = true,
                        showInOfflineMode = true,
                        onSelectionContent = { _, _ -> BelviLiaDestinations.LibrariesAndLicensesLicenses.content() },
                )
                // The fixed entries always come first. If the other-apps list is empty, the menu
                // shows only these two.
                listOf(
                    oss,
                    oslLicense,
                ) + BelviLiaOtherAppsPage.instance.sideNavigationElements(context)
            }

            // No selection callback is passed, so choosing an entry does not change selectedId
            // here. It stays whatever the caller supplies.
            SideNavigation(
                tag = tag,
                name = title,
                elements = elements,
                selectedId = selectedId,
                navigationLevel = NavigationLevel.SecondLevel,
                offlineState = offlineState,
                guestModeState = guestModeState,
            )
        }
    }
}
