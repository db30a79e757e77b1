package indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

/** A selected element's mark: an accent bar (as wide as [modifier] makes it) while [selected] holds. */
@Composable
fun SelectionIndicator(modifier: Modifier = Modifier, selected: State<Boolean>) {
    if (selected.value) {
        Box(modifier.height(6.dp / 2).background(AppTheme.colors.accent))
    }
}
