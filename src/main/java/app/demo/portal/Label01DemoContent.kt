/*
 * Label01DemoContent holds three composable lambdas for one demo page. registerItemLambda hands
 * the route scope straight to Label01PreviewHost.renderPreview. pageFrameLambda puts
 * containerLambda into a LayerScope.Container with id "navLabel01Demo", and containerLambda stacks
 * a heading and one FenveLorLabel sample in a top-start Column.
 */
package app.demo.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.compose2.FenveLorLabel
import app.ui.compose2.StyleProviderRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.labels.Label01DemoIntent
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

internal object Label01DemoContent {
  val registerItemLambda: @Composable RouteScope<MainRouterIntent, Label01DemoIntent>.() -> Unit = {
    Label01PreviewHost.renderPreview()

  }
  val containerLambda: @Composable ContainerScope.() -> Unit = {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // The style is built inside the Column: the ambient LocalTextStyle merged with
    // AppTheme.colors.text, so only that value overrides the inherited style.
    val style = LocalTextStyle.current.merge(AppTheme.colors.text)
    StringText( "M_Label_Fenvelor", modifier = Modifier, style = style)
    // 48.dp / 2 evaluates to a 24.dp gap between heading and sample.
    Spacer(Modifier.height(48.dp / 2))
    // Takes the shared default style registry, null as the second argument and a literal label
    // text.
    FenveLorLabel(StyleProviderRegistry.defaults, null, "Neu")
    
    };
  }
  val pageFrameLambda: @Composable BoxScope.() -> Unit = {
    LayerScope.Container(id = "navLabel01Demo", content = containerLambda)
  }
}
