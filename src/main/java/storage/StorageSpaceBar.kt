package storage

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import app.text.getFormattedString
import app.ui.components.ProgressStyle
import app.ui.components.RoundedProgressBar
import tv.theme.AppTheme
import java.time.Duration

/**
 * Composable function to render the space bar with usage and remaining storage information.
 *
 * @param modifier Modifier to be applied to the composable.
 * @param space The StorageSpaceInfo object.
 * @param selected The duration of recordings selected for deletion.
 * @param showDeletedSpace Flag indicating whether the selected duration is counted as freed space.
 * @param showProgressBar Flag indicating whether to show the labels or not.
 * @param width The width of the space bar.
 */
@Composable
internal fun renderSpaceBar(
    modifier: Modifier = Modifier,
    space: StorageSpaceInfo,
    selected: State<Duration>,
    showDeletedSpace: State<Boolean>,
    showProgressBar: Boolean = true,
    width: Dp = getDefaultWidth()
) {
    // Use the selected duration as deleted space only when it is shown, otherwise ZERO
    val deleted = if (showDeletedSpace.value) {
        // A selection only counts as freed space while it is shown as deleted, so hiding it
        // restores the bar without clearing the selection.
        selected.value
    } else {
        Duration.ZERO
    }

    // Calculate minutes of usage and used percentage
    val minutes = (space.usedSpace - deleted).toMinutes().coerceAtLeast(0)
    // Used minutes as a percentage of the total: 90 used of 600 total minutes gives 15f, which
    // becomes progress 0.15 below.
    val totalMinutes = space.totalSpace.toMinutes()
    val percentage = if (totalMinutes > 0) (minutes.toFloat() * 100) / totalMinutes.toFloat() else 0f
    Column(
        modifier = modifier
            .semantics(true) {}
            .width(width),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display title for storage
        // Conditional rendering for labels
        if (showProgressBar) {
            // The storage title is shown only together with the progress labels.
            StringText(
                text = stringResource(ResourceIds.storage),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption)
            )
        }
        // The deleted-space label appears only when a non-zero selection is counted as freed.
        if (deleted.isZero.not() && showDeletedSpace.value) {
            StringText(
                text = stringResource(ResourceIds.storageDeletedSpace),
                style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                color = AppTheme.colors.secondary()
            )
        }

        // Render the progress bar with calculated percentage
        ProgressStyle.RoundedProgressBar(
            modifier = Modifier
                .padding(top = if (showProgressBar) 24.dp / 2 else 0.dp / 2)
                .width(width),
            progress = percentage / 100f
        )

        // Display used and remaining storage information
        Row(
            modifier = Modifier
                .padding(top = 9.dp / 2)
                .width(width),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display remaining storage
            val context = LocalContext.current
            // The freed selection is added back to remaining space, matching its subtraction from
            // used space. For example, 5 hours remaining plus 2 selected shows 7.
            val remainingHours = formatDuration(
                space.remainingSpace + deleted, space.totalSpace, context
            )
            // This spoken variant becomes the content description of the visible short form.
            val remainingHoursAccess = formatDuration(
                space.remainingSpace + deleted, space.totalSpace, context, true
            )

            StringText(
                text = stringResource(ResourceIds.storageBarUsed),
                style = LocalTextStyle.current.merge(AppTheme.typography.body)
            )
            StringText(
                text = remainingHours,
                modifier = Modifier.semantics {
                    // Screen readers announce the spoken text instead of the compact "7/20" form.
                    contentDescription = remainingHoursAccess
                },
                style = LocalTextStyle.current.merge(AppTheme.typography.body)
            )
        }
    }
}

/**
 * Formats the duration and space information into a human-readable string.
 *
 * @param deleted The remaining duration, including deleted recordings.
 * @param spaceInfo The total duration of the storage.
 * @param context The context used to resolve the strings.
 * @param isAccessibility Flag indicating whether accessibility mode is enabled.
 * @return Formatted string representing the status of the recorded space.
 */
private fun formatDuration(
    deleted: Duration,
    spaceInfo: Duration,
    context: Context,
    isAccessibility: Boolean = false
): String {
    // Format remaining duration to hours
    val hours = deleted.toHours().coerceAtLeast(0)

    // Format space information
    val space = if (spaceInfo.isZero || spaceInfo.isNegative) {
        // A total that is zero or negative shows remaining hours alone, without a "/total" part.
        hours.toString()
    } else {
        if (isAccessibility) {
            // Whole hours are used, so 7h59m remaining against 20h reads as 7 of 20.
            context.getFormattedString(id = ResourceIds.storageBarValue, hours.toInt(), spaceInfo.toHours())
        } else {
            "${hours}/${spaceInfo.toHours()}"
        }
    }

    // Return formatted string based on accessibility mode
    return if (isAccessibility) {
        // The accessibility template wraps the spoken value. Otherwise the compact "hours/total"
        // value is wrapped.
        context.getFormattedString(id = ResourceIds.storageAccessBar, space)
    } else {
        context.getFormattedString(id = ResourceIds.storageBar, space)
    }
}

/**
 * Gets the default width of the space bar.
 *
 * @return The default width as a Dp object.
 */
fun getDefaultWidth(): Dp = 273.dp / 2
