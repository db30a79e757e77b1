package de.meldalio.android.compose.navigation

import compose.router.BaseIntent
import compose.router.RouterComponent

/** A route's history (its router), as the horizontal list page names its type. */
typealias History<T> = RouterComponent<T>
