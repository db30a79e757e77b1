package app.moretv

import android.content.Context
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import vod.startMoreTvActivity as startMoreTv

/** Opens MoreTV on [vodScenario] (the settings' booked TV packages link); true when it was opened. */
suspend fun Context.startMoreTvActivity(vodScenario: String, focusRegistry: FocusRegistry, pathRegistry: RouterComponent<MainRouterIntent>): Boolean =
    startMoreTv(parameter = vodScenario, rootComponent = focusRegistry, history = pathRegistry)
