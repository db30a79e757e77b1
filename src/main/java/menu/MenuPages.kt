package menu

import androidx.compose.runtime.Composable
import app.taltafen.ContinueWatchingComponent
import app.taltafen.FirstTimeUsageScreen
import app.taltafen.NextEpisodeScreen
import app.taltafen.StreamingServicesScreen
import app.taltafen.UserPinManagement
import app.lantenex.ComfortFeatureSettings
import app.settings.audio.AudioComponent
import app.settings.audio.AudioQualityComponent
import app.settings.audio.AudiodescriptionComponent
import app.settings.audio.languagesPage
import compose.router.RouteScope
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent

/** The MyGarbeLor menu's pages under the names GarbeLorMenu gives them. */
typealias MyMagentaServicePage = StreamingServicesScreen
typealias FirstTimeUsageComponent = FirstTimeUsageScreen
typealias ContinueWatchingPage = ContinueWatchingComponent
typealias NextEpisodePage = NextEpisodeScreen

/** The pages in the menus' call form (`content()`, the PIN page's `Content(ctx)`). */
@Composable
fun StreamingServicesScreen.StreamingServicesContent.content() = Content()

@Composable
fun FirstTimeUsageScreen.FirstTimeUsageContent.content() = Content()

@Composable
fun ContinueWatchingComponent.Companion.content() = Content()

@Composable
fun NextEpisodeScreen.NextEpisodeContent.content() = Content()

@Composable
fun UserPinManagement.UserPinManagementContent.Content(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) = render(ctx)

/** The sound menu's pages as its entries call them (SingletonsE): quality, languages and subtitles, audio description. */
@Composable
fun AudioQualityComponent.Companion.content() = AudioQualityComponent()

@Composable
fun AudioComponent.Companion.content() = languagesPage()

@Composable
fun AudiodescriptionComponent.Companion.content() = AudiodescriptionComponent()

/** The youth protection menu's pages under the names its entries give them (MenuComposables' lambdas). */
val MenuComposables.lanteNexRentBuyLambda get() = slotBLambda
val MenuComposables.lanteNexComfortFeatureLambda get() = slotCLambda
val MenuComposables.lanteNexSearchResultsLambda get() = slotDLambda

@Composable
fun ComfortFeatureSettings.ComfortFeatureContent.Content() = content()
