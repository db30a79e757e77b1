/*
 * Lays out one key as a vertically centred row: an optional single-line label followed by an icon
 * button. The button receives the tag, icon, test tags, navigation overrides, focus callbacks and
 * click handler passed in.
 */
package app.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle as LocalText1Text
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.navigation.layer.NavigationOverrides
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

@Composable
fun KeyButton(
    modifier: Modifier = Modifier,
    id: String,
    iconRes: Int,
    selected: State<Boolean> = remember { mutableStateOf(false) },
    onFocused: (FocusComponent.() -> Unit)? = null,
    onUnfocused: (FocusComponent.() -> Unit)? = null,
    navigation: NavigationOverrides? = null,
    text: String? = null,
    testTags: TestTags? = null,
    onClick: () -> Unit = {}
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The label is composed only when text is non-null; otherwise the row holds just the
        // button.
        text?.let {
            // The end padding of 12.dp / 2 gives 6 dp between the label and the icon. Weight 1
            // with fill = false lets the label use at most the leftover width, so a long label
            // ellipsizes instead of pushing the icon out. The theme body style is merged over the
            // current local style.
            StringText(
                it, Modifier
                    .padding(end = 12.dp / 2)
                    .weight(1f, fill = false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalText1Text.current.merge(AppTheme.typography.body)
            )
        }
        // The tag is built from id, so id "ok" gives "btn_ok".
        StyleCatalog.ButtonIcon(
            tag = "btn_$id",
            icon = iconRes,
            enabled = selected,
            testTags = testTags,
            navigationOverrides = navigation,
            onFocusChange = onFocused,
            onFocusEnter = onUnfocused,
            onClick = onClick,
        )
    }
}
