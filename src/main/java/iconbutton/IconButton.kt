package iconbutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.navigation.layer.NavigationOverrides
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.testing.TestTags

/** The icon buttons in the search page's call form (`IconButton.Small`). */
object IconButton

/**
 * The small (icon-sized) button [id] showing [icon]; it takes no focus or click while [enabled] is
 * false (the catalog's ButtonIcon reads its state as disabled).
 */
@Composable
fun IconButton.Small(
    id: String,
    icon: Int,
    enabled: State<Boolean>,
    testTag: TestTags,
    neighbors: NavigationOverrides,
    onClick: () -> Unit,
) = StyleCatalog.ButtonIcon(
    tag = id,
    icon = icon,
    enabled = remember(enabled) { derivedStateOf { !enabled.value } },
    testTags = testTag,
    navigationOverrides = neighbors,
    onClick = onClick,
)
