/*
 * Renders the compiler overlay as a navigation container that first captures every configured key,
 * then shows a title, a message and a rounded progress bar. The bar reads progress.value during
 * composition, so the screen recomposes whenever the model's progress State changes.
 */
package app.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.themedPadding
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyboardFilters
import app.navigation.layer.LayerScope as Layer
import app.ui.components.ProgressStyle
import app.ui.components.RoundedProgressBar
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import tv.theme.AppTheme

@Composable
fun Screen.OverlayCompilerScreen(props: DialogProps<OverlayCompilerModel>) = Layer.Container("TOverlayCompiler") {
    // Swallow all configured key events while the overlay is shown
    Layer.KeyboardFilters(KeyFilter(KeyCodeConfig.entries)) { true }
    // An empty element is registered in the container; it draws nothing.
    Layer.Element("dummy") {}
    // Offsets are written as halves of larger figures, e.g. start 145/2 = 72.5dp and top 320/2 =
    // 160dp, applied after the theme's padding.
    Column(Modifier.fillMaxWidth().themedPadding().padding(start = 145.dp / 2, top = 320.dp / 2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        StringText(stringResource(R.string.overlay_compiler_title), style = LocalTextStyle.current.merge(AppTheme.typography.headline))
        // The message wraps within 550dp and sits 23dp below the title.
        StringText(stringResource(R.string.overlay_compiler_message), style = LocalTextStyle.current.merge(AppTheme.typography.body), modifier = Modifier.width(1100.dp / 2).padding(top = 46.dp / 2))
        // The bar is 210dp wide with a 36dp gap above, and the current Float progress is passed on
        // each recomposition.
        ProgressStyle.RoundedProgressBar(progress = props.model.progress.value, color = AppTheme.colors.progressForeground, modifier = Modifier.width(420.dp / 2).padding(top = 72.dp / 2))
    }
}
