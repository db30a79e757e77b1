package valraren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendUiAttributeList

/**
 * Reports the tagging data's attributes, with those of the enclosing levels, once when this
 * enters the composition, as a click on a tagged element does, without a click (e.g. a page that
 * is shown).
 */
@Composable
fun ValraRenScreen.ClicklessEventTrigger(taggingData: () -> UITaggingData<Any?>) {
    val component = defaultComponent.current
    LaunchedEffect(component) {
        SystemMonitoringEvents.sendUiAttributeList(
            (component.data + taggingData().data).filterIsInstance<BaseAttribute<*>>(),
            component.pageLifecycleData.correlationId,
        )
    }
}
