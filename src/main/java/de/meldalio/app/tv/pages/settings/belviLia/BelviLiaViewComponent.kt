package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import router.BadgeModel

/**
 * A help entry's page: the screen at [screenID] (the entry's link), in a container of its own
 * beside the menu at [distance]. No file holds the help screens' views, so the page stays empty.
 */
internal object BelviLiaViewComponent {
    @Composable
    fun BelviLiaPage(ctx: BadgeModel<MainRouterIntent, BelviLiaIntent>, screenID: String, distance: Int, requestFocus: Boolean) {
        LayerScope.Container(tag = "${pageTag(this)}__${ctx.route.id}__${distance}__$screenID") {
            Box(Modifier.fillMaxWidth().layerBounds())
        }
    }
}
