/*
 * Turns a teaser link into a stage preview. It loads the teaser behind its details href, waits for
 * the first result and hands the loaded item to that item's own toStagePreviewData. A missing
 * details object, a missing href or an item without an id each yields PreviewState.Empty.
 */
package app.tv.teaser

import android.content.Context
import app.guestmode.completeOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import androidx.compose.ui.graphics.Color
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.TeaserLink
import tvhs.model.GridItem

suspend fun TeaserLink.toStagePreviewData(
    telemetry: Telemetry?,
    context: Context,
    onSelection: ((String?, Behavior, Color?) -> Unit)?,
    onClick: ((GridItem) -> Unit)?,
    monitoringParams: SystemMonitoringParameter
): Previews.PreviewState {
    val stage = details ?: return Previews.PreviewState.Empty
    
    return stage.href?.let {
        // Null data unwrapped by ResultUnwrapper and the default TeaserGridItem given to
        // awaitFirst both lack an id, so takeIf turns them into Empty.
        ApplicationClientVod.loadTeaser(
            it,
            monitoringParams
        )
        .map(ResultUnwrapper::unwrap)
        .completeOnAnonymousAccess()
        .awaitFirst(TeaserGridItem())!!
        .takeIf { item -> item.id != null }
        ?.toStagePreviewData(
            telemetry, context, onSelection, onClick,
            monitoringParams = monitoringParams
        )
    } ?: Previews.PreviewState.Empty
}
