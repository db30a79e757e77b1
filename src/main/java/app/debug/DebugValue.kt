package app.debug

import androidx.compose.runtime.Composable
import debug.debugUpdater

/** A value that changes every second ([debugUpdater]), to show that the page recomposes. */
@Composable
fun rememberDebugValue(): String = debugUpdater()
