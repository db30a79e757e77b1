/*
 * Label02DemoContent has the same three-lambda layout as the Label01 page, with container id
 * "navLabel02Demo". Its Column shows a title caption and then four caption-and-sample pairs, one
 * for each draw helper: drawUpperCaseText, drawUpperCaseTextVariant, drawIconBlock and
 * drawTopLabel. Each helper gets StyleProviderRegistry.defaults and null as its first two
 * arguments. Spacers set the rhythm: 48.dp after the title, 24.dp between a caption and its
 * sample, and 36.dp after each sample before the next caption.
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
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.compose2.StyleProviderRegistry
import app.ui.compose2.drawIconBlock
import app.ui.compose2.drawTopLabel
import app.ui.compose2.drawUpperCaseText
import app.ui.compose2.drawUpperCaseTextVariant
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.labels.Label02DemoIntent
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

internal object Label02DemoContent {
  val registerItemLambda: @Composable RouteScope<MainRouterIntent, Label02DemoIntent>.() -> Unit = {
    Label02PreviewHost.renderPreview()

  }
  val containerLambda: @Composable ContainerScope.() -> Unit = {
    val style = LocalTextStyle.current
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    StringText( "M_Label_ContentTile", modifier = Modifier, style = style.merge(AppTheme.colors.text))
    // 96.dp / 2 is 48.dp, the widest gap, which sets the title apart from the first sample group.
    Spacer(Modifier.height(96.dp / 2))
    StringText( "M_Label_ContentTile_LeftMagenta", modifier = Modifier, style = style.merge(AppTheme.colors.accent))
    Spacer(Modifier.height(48.dp / 2))
    drawUpperCaseText(StyleProviderRegistry.defaults, null, "Neue Staffel")
    // 72.dp / 2 gives 36.dp, the gap that ends one sample group before the next caption.
    Spacer(Modifier.height(72.dp / 2))
    StringText( "M_Label_ContentTile_LeftWhite", modifier = Modifier, style = style.merge(AppTheme.colors.accent))
    Spacer(Modifier.height(48.dp / 2))
    drawUpperCaseTextVariant(StyleProviderRegistry.defaults, null, "Do. 14.12")
    Spacer(Modifier.height(72.dp / 2))
    StringText( "M_Label_ContentTile_LeftIcon", modifier = Modifier, style = style.merge(AppTheme.colors.accent))
    Spacer(Modifier.height(48.dp / 2))
    // This sample passes a drawable id from DrawableIds instead of a text.
    drawIconBlock(StyleProviderRegistry.defaults, null, DrawableIds.labelIcon)
    Spacer(Modifier.height(72.dp / 2))
    StringText( "M_Label_ContentTile_Top100", modifier = Modifier, style = style.merge(AppTheme.colors.accent))
    Spacer(Modifier.height(48.dp / 2))
    // drawTopLabel takes an Int, here 100, instead of a string.
    drawTopLabel(StyleProviderRegistry.defaults, null, 100)
    
    };
  }
  /**
   * Wraps containerLambda in the navigation container, so the id and the column content are always
   * shown together.
   */
  val pageFrameLambda: @Composable BoxScope.() -> Unit = {
    LayerScope.Container(id = "navLabel02Demo", content = containerLambda)
  }
}
