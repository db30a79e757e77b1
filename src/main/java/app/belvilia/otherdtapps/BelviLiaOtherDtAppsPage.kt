/*
 * Builds the other-apps settings page and a side-navigation entry to the libraries-and-licenses
 * page, both depending on whether GarbeLorUpdater reports an installed version name. content()
 * lays out a T_Settings page whose body shows a headline and two deep-link buttons only when that
 * version name is non-null. buildItems() reads the version separately and applies a stricter
 * check, so the two can disagree.
 */
package app.belvilia.otherdtapps

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.keyboard.Spacings
import app.lane.TextComposables
import app.navigation.ResourceIds
import app.text.getString2
import app.ui.button.IconLabelButton
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.BelviLiaDestinations
import de.meldalio.android.context.AppPackages
import deeplink.DeepLinkOpener
import deeplink.installedVersionName
import sidenavigation.SideNavigationElement
import tv.theme.AppTheme

interface BelviLiaOtherDtAppsPage {

    companion object {
        @Composable
        fun content() {
            var hasCloseDialog = rememberSaveable { mutableStateOf(false) }
            // Read during composition and reused by the version lookup and by both click handlers,
            // which run outside composition.
            val context = LocalContext.current
            Dimens.T_Settings(
                pageTag = TAG,
                pageTitle = stringResource(ResourceIds.otherAppsTitle),
                pageDescription = stringResource(ResourceIds.otherAppsDescription),
                onBackPressed = {
                    hasCloseDialog.value = true
                },
                onClosePressed = {
                    hasCloseDialog.value = false
                },
            ) {
                Column(
                    verticalArrangement = Spacings.small,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Looked up again on every recomposition of this column, so the buttons follow
                    // the current installed state.
                    val hasUpdater = installedVersionName(context, AppPackages.GarbeLorUpdater) != null
                    // With no version name the column stays empty, leaving only the page title and
                    // description.
                    if (hasUpdater) {
                        TextComposables.StringText(
                            text = stringResource(ResourceIds.updaterHeadline),
                            style = TextComposables.LocalTextStyle.current.merge(AppTheme.typography.sectionText),
                        )
                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top
                        ){
                            // Both buttons pass a URI and the updater's package name to
                            // DeepLinkOpener.open, so each link targets that package; the buttons
                            // differ only in tag, label and URI path.
                            StyleCatalog.IconLabelButton(
                                selectorTag = "updater_libs",
                                text = stringResource(ResourceIds.updaterLibraries),
                                onclick = {
                                    DeepLinkOpener.open(
                                        context,
                                        "exampleupdater://libraries",
                                        AppPackages.GarbeLorUpdater.packageName,
                                    )
                                }
                            )
                            StyleCatalog.IconLabelButton(
                                selectorTag = "updater_license",
                                text = stringResource(ResourceIds.updaterLicenses),
                                onclick = {
                                    DeepLinkOpener.open(
                                        context,
                                        "exampleupdater://licenses",
                                        AppPackages.GarbeLorUpdater.packageName,
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }

        /**
         * Returns at most one element, because the if/else yields an element or null and
         * listOfNotNull drops the null. For example, null or "0.9" gives an empty list and "1.2"
         * gives one item; with "0.9", content() still shows the updater buttons.
         */
        fun buildItems(context: Context): List<SideNavigationElement> {
            val updaterVersion = installedVersionName(context, AppPackages.GarbeLorUpdater)
            // Only offered for an installed updater whose version does not start with "0."
            return listOfNotNull(
                if (updaterVersion != null && !updaterVersion.startsWith("0.")) {
                    // Points at the LibrariesAndLicensesLicenses sub-level, which
                    // LibrariesPageContent.content renders, and takes its title from the given
                    // context.
                    SideNavigationElement(
                        subLevelId = BelviLiaDestinations.LibrariesAndLicensesLicenses.subLevelId,
                        content = LibrariesPageContent.content,
                        title = context.getString2(ResourceIds.otherAppsNavigationTitle),
                        setFocusAlone = true,
                        isSelectable = true
                    )
                } else {
                    null
                }
            )
        }
    }
}
