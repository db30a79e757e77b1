package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.android.compose.navigation.Container
import router.BadgeModel

/** A help (BelviLia) page's view. */
internal object BelviLiaViewComponent {
    /**
     * A help entry's page: the screen at [screenID] (the entry's link), in a container of its own
     * beside the menu at [distance]. No file holds the help screens' views, so the page stays empty.
     */
    @Composable
    fun BelviLiaPage(ctx: BadgeModel<MainRouterIntent, BelviLiaIntent>, screenID: String, distance: Int, requestFocus: Boolean) {
        LayerScope.Container(tag = "${pageTag(this)}__${ctx.route.id}__${distance}__$screenID") {
            Box(Modifier.fillMaxWidth().layerBounds())
        }
    }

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
