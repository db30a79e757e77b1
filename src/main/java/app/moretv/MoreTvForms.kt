package app.moretv

import android.content.Context
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import vod.startMoreTvActivity as startMoreTv

/** Opens MoreTV on [vodScenario] (the settings' booked TV packages link); true when it was opened. */
suspend fun Context.startMoreTvActivity(vodScenario: String, focusRegistry: FocusRegistry, pathRegistry: RouterComponent<MainRouterIntent>): Boolean =
    startMoreTv(parameter = vodScenario, rootComponent = focusRegistry, history = pathRegistry)

/** Opens MoreTV on [vodScenario] from the live player's not-booked overlay; the rights flags and the provider's text have no slot there. */
suspend fun startMoreTvActivity(
    context: Context,
    vodScenario: String,
    focusRegistry: FocusRegistry,
    pathRegistry: RouterComponent<MainRouterIntent>,
    subscribed: Boolean,
    playbackAllowedForUserAgent: Boolean,
    providerDescription: String?,
) = context.startMoreTvActivity(vodScenario, focusRegistry, pathRegistry)
