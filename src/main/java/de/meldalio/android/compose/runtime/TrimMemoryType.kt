/*
 * Maps the ComponentCallbacks2 trim-memory levels to named entries, each exposing its platform
 * level as an integer.
 */
package de.meldalio.android.compose.runtime

import android.content.ComponentCallbacks2

enum class TrimMemoryType(val level: Int) {
    /**
     * Unknown takes 1000, which equals none of the ComponentCallbacks2 levels used by the other
     * entries.
     */
    Unknown(1000),
    Complete(ComponentCallbacks2.TRIM_MEMORY_COMPLETE),
    Moderate(ComponentCallbacks2.TRIM_MEMORY_MODERATE),
    Background(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND),
    UiHidden(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN),
    RunningCritical(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL),
    RunningLow(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW),
    RunningModerate(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE),
}
