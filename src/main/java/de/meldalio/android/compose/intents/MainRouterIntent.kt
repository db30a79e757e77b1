package de.meldalio.android.compose.intents

import compose.router.BaseIntent

/** Placeholder-Interface for Intents with a required MainRouter */
interface MainRouterIntent : BaseIntent
