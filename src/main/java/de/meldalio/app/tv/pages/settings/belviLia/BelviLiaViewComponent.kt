package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext

/** A help (BelviLia) page's view. */
interface BelviLiaViewComponent {
    companion object {
        /**
         * The help and contact page of the TV box settings: the [contactInfo] (where to find help)
         * under the layer's [header].
         */
        @Composable
        fun Render(
            contactInfo: String,
            router: RouterComponent<MainRouterIntent>,
            intentHandler: SearchContext,
            monitoringParams: SystemMonitoringParameter,
            header: MutableState<String?>,
        ) {
            Dimens.T_Settings(tag = "BelviLiaView", headline = header.value) {
                StringText(contactInfo)
            }
        }
    }
}
