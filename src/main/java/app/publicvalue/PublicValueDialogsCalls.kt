package app.publicvalue

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry

/** The public value dialogs (PublicValueDialogs.kt) in the form the hidden menu calls them. */
object PublicValueDialogs {
    fun showPublicValueChoices(context: Context, rootComponent: FocusRegistry, monitoringParams: SystemMonitoringParameter) =
        app.publicvalue.showPublicValueChoices(context, rootComponent, monitoringParams)
}
