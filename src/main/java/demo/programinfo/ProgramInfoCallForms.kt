package demo.programinfo

import app.navigation.NavigationHolders

/** The main router's state, on which the program info demo registers its route. */
internal val NavigationHolders.mainRouter get() = mainRouterRoute
