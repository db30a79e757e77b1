package tagging

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendUiAttributes
import valraren.UITaggingData

/** The tagging of a page as a whole. */
object PageTagging {

    /** Reports the page's tagging data as a page display once the page shows. */
    @Composable
    fun TrackPage(taggingData: () -> UITaggingData<*>) {
        LaunchedEffect(taggingData) {
            SystemMonitoringEvents.sendUiAttributes(taggingData().data.filterIsInstance<BaseAttribute<*>>())
        }
    }
}
