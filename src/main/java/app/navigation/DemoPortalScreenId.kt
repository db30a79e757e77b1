package app.navigation

import compose.router.RouterState
import de.meldalio.android.compose.intents.MainRouterIntent

/** The holder the lane demos' portal entries put their pages on (`register(.., routerState = demoPortalScreenId, ..)`): the secondary holder, as every demo page's. */
val demoPortalScreenId: RouterState<MainRouterIntent> get() = NavigationHolders.secondaryHolder
