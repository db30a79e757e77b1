package previewmapping

import android.content.Context
import app.compose.createPlaceholderPreview
import app.compose.observeRecordingPreview
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.ui.molecules.preview.Previews
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedSeriesRecordingItem
import recording.LockedRecordingsItem
import recording.RecordingItem
import recording.SingleRecordingItem
import recording.createPreviewFlow

/** A recording's preview: a single recording's, a series' (its representative recording), the locked placeholder. */
fun RecordingItem.toRecordingPreview(context: Context, monitoringParams: SystemMonitoringParameter): Observable<Previews.PreviewState> =
    when (this) {
        is SingleRecordingItem -> createPreviewFlow(context, monitoringParams)
        is ExtendedSeriesRecordingItem -> observeRecordingPreview(context, monitoringParams)
        is LockedRecordingsItem -> createPlaceholderPreview(context).map { it }
        else -> Observable.just(Previews.PreviewState.Empty)
    }
