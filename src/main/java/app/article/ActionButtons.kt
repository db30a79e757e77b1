package app.article

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.function.PrimaryFunction
import app.navigation.layer.LayerScope
import app.ui.button.Button
import app.ui.button.TitleButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface ActionButtons {
    companion object {
        /**
         * An article section's action buttons in one row, a container of its own, so LEFT/RIGHT
         * move along the row: each action is a title button (its text, supplementary line, icon and
         * progress), and OK runs the action's onClick with the row as navigator.
         */
        @Composable
        fun ActionButtonLane(modifier: Modifier = Modifier, id: String, actions: List<PrimaryFunction>) {
            LayerScope.Container(id = id) {
                val navigator = this
                // The row is the container's area, so the spatial focus finder of the page sees where it is.
                Row(
                    containerModifier(modifier).padding(start = AppTheme.dimens.safeAreaStart, end = AppTheme.dimens.safeAreaEnd),
                    horizontalArrangement = Arrangement.spacedBy(24.dp / 2)
                ) {
                    actions.forEach { action ->
                        Button.TitleButton(
                            id = action.id,
                            text = action.text,
                            subtext = action.supplementaryText,
                            icon = action.icon,
                            fraction = action.progress,
                            onFocusGained = action.onFocusIn,
                            onClick = { action.onClick(navigator) }
                        )
                    }
                }
            }
        }
    }
}
