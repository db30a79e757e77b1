package app.demo.continuoustext

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousTextDemoIntent
import tv.theme.AppTheme

/** The M_Paragraph_Scrollable demo: a paragraph of continuous text, longer than the page, in a scrolling column. */
internal object ContinuousTextDemoScreens {

    /** Route content of [ContinuousTextDemoIntent]: the demo page frame with [pageFrameLambda]. */
    val registerItemLambda: @Composable RouteScope<MainRouterIntent, ContinuousTextDemoIntent>.() -> Unit = {
        GradientsDemo.Content()
    }

    /** The headline over the demo info text, repeated so the paragraph runs past the page and scrolls. */
    val pageFrameLambda: @Composable BoxScope.() -> Unit = {
        Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(24.dp / 2)) {
            StringText("M_Paragraph_Scrollable", style = LocalTextStyle.current.merge(AppTheme.typography.headline))
            StringText(stringResource(ResourceIds.demoInfoHeadline))
            StringText(List(12) { stringResource(ResourceIds.demoInfoText) }.joinToString(" "))
        }
    }
}
