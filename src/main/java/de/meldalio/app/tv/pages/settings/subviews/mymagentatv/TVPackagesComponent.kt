/*
 * A settings page that lists a fixed link to the booked packages, followed by one link for each TV
 * package whose URL is present in the VOD configuration. The configuration is observed, reduced by
 * collectPackageUrls to label and URL pairs, and held as Compose state that starts empty. Until
 * the first configuration arrives, only the booked-packages link is shown. The booked link calls
 * startMoreTvActivity with a subscriptions scenario. Each package link passes its URL to
 * FlexActionMapper through a UrlActionHandler that shares the page's signal flow and monitoring
 * parameter.
 */
package de.meldalio.app.tv.pages.settings.subviews.mymagentatv

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import app.clientconfig.observeConfiguration
import app.compose.runtime.signalFlow
import app.config3.VodConfiguration
import app.coroutines.launchOnMain
import app.infoarea.compose.InfoArea
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import app.moretv.startMoreTvActivity
import app.navigation.ResourceIds
import app.navigation.layer.LocalRootComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.UrlActionHandler
import ui.pagelink.PageLinkData
import ui.pagelink.PageLinkList

interface TVPackagesComponent {
    companion object {
        // Only packages that have a URL configured are listed, paired with that URL.
        private fun collectPackageUrls(config: VodConfiguration): List<Pair<PACKAGES, String>> {
            // Entries are visited in declaration order, so links appear as ALL, ENTERTAINMENT,
            // SPORT, FOREIGN_LANGUAGE. For example, if only the sport URL is set, the result is
            // the single pair (SPORT, url). If no URL is set, the result is an empty list and only
            // the booked link is shown.
            return PACKAGES.entries
                .mapNotNull { pkg ->
                    val url = pkg.url(config)
                    if (url != null) pkg to url else null
                }
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
            val signals = signalFlow()
            // The parameter is remembered, so the same instance is passed to observeConfiguration
            // and to every UrlActionHandler across recompositions.
            val monitoring = remember { SystemMonitoringParameter() }

            InfoArea.T_Settings(
                tag = TAG,
                pageInfo = InfoArea.SettingsInfoPage(
                    title = stringResource(ResourceIds.packagesTitle),
                    description = stringResource(ResourceIds.packagesDescription),
                ),
                type = stringResource(ResourceIds.packagesInfo),
                headline = stringResource(ResourceIds.packagesHeadline),
                infoAreaTest = TestTags.SETTINGS_MYMAGENTATV_TVPACKAGES_HEADLINE,
            ) {
                // These CompositionLocals are read during composition because the onClick lambdas
                // run later, outside composition, where they cannot be read. The lambdas capture
                // these values.
                val context = LocalContext.current
                val focusRegistry = LocalRootComponent.current
                // Remembering the observable keeps subscribeAsState from resubscribing on every
                // recomposition. The emptyList default is what the list shows before the first
                // emission.
                val config = remember {
                    observeConfiguration(DcmRepositories.vodConfiguration(), monitoring)
                        .map { collectPackageUrls(it) }
                }.subscribeAsState(emptyList())
                // The width works out to 981 / 2 = 490.5 dp.
                PageLinkList(
                    modifier = Modifier.width(981.dp / 2),
                    items = buildList {
                        // This link is always added first and requests autofocus, so initial focus
                        // lands on it whatever the configuration holds.
                        add(
                            PageLinkData(
                                id = "bookedTVPackages",
                                text = stringResource(ResourceIds.bookedPackagesLabel),
                                autofocus = true,
                                onClick = {
                                    launchOnMain {
                                        context.startMoreTvActivity(
                                            vodScenario = "{\"scenario\": \"mysubscriptions\"}",
                                            focusRegistry = focusRegistry,
                                            pathRegistry = ctx.history,
                                        )
                                    }
                                }
                            ),
                        )
                        // Each id is the enum constant's name, so ids are unique and never collide
                        // with "bookedTVPackages". stringResource can be called here because
                        // buildList and forEach are inline and still run in the composable scope.
                        config.value
                            .forEach {
                                add(
                                    PageLinkData(
                                        id = it.first.name,
                                        text = stringResource(it.first.textKey),
                                        onClick = {
                                            FlexActionMapper.executeActionAsync(
                                                ActionType.Default,
                                                UrlActionHandler(
                                                    url = it.second,
                                                    focusRegistry = focusRegistry,
                                                    context = context,
                                                    pathRegistry = ctx.history,
                                                    actionSignalFlow = signals,
                                                    monitoring = monitoring,
                                                ),
                                            )
                                        }
                                    ),
                                )
                            }
                    }
                )
            }
        }

        // Package entries with their label and the URL taken from the VOD configuration.
        private enum class PACKAGES(
            val textKey: Int,
            val url: (VodConfiguration) -> String?,
        ) {
            /**
             * Each lambda reads one field of tvPackageUrls. A null result drops that package from
             * the page.
             */
            ALL(
                ResourceIds.allPackagesLabel,
                { it.tvPackageUrls.all },
            ),
            ENTERTAINMENT(
                ResourceIds.entertainmentPackagesLabel,
                { it.tvPackageUrls.entertainment },
            ),
            SPORT(
                ResourceIds.sportPackagesLabel,
                { it.tvPackageUrls.sport },
            ),
            FOREIGN_LANGUAGE(
                ResourceIds.foreignLanguagePackagesLabel,
                { it.tvPackageUrls.foreignLanguage },
            ),
        }
    }
}
