package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** A new scope on the main thread (as [launchOnMain] uses), for work that writes Compose state. */
fun mainScope(): CoroutineScope = MainScope()
