package app.channel2

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry

/** The call form of the detail page's button coroutines: the guest check on the registry itself. */
suspend fun FocusRegistry.checkGuestModeNavigation(
    context: Context,
    showRecommendation: Boolean,
    monitoringParameter: SystemMonitoringParameter,
): Boolean = checkGuestModeNavigation(this, context, showRecommendation, monitoringParameter)
