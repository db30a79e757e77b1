package app.wsi.backend

import app.configuration.AppContext
import app.configuration.watermark
import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple1
import de.meldalio.tv.watermark.backend.ServiceClientCacheWatermark
import de.meldalio.tv.watermark.backend.WatermarkBackend
import io.reactivex.rxjava3.core.Observable
import watermark.model.WatermarkBlobParameters

/**
 * The watermark of a watermark session id (WSI): the signed blob the watermark service hands out
 * (Base64), through the watermark cache; none while the configuration turns watermarks off.
 */
object WsiRepository {
    fun fetch(wsi: String, monitoringParams: SystemMonitoringParameter): Observable<Tuple1<String?>> =
        if (!AppContext.watermark.enabled) Observable.just(Tuple1(null))
        else ServiceClientCacheWatermark.getBlob(WatermarkBackend.instance, WatermarkBlobParameters(wsi), monitoringParams)
            .map { Tuple1<String?>(it.data.blob) }
}
