/*
 * Turns an article response into the follow-up QR code request for ArticleDialogModel's switchMap,
 * reusing the monitoring parameters given at construction.
 */
package app.article

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ArticlePageResponse
import dnscache.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

internal class ArticleDialogStreamMapper(private val monitoringParams: SystemMonitoringParameter) :
    io.reactivex.rxjava3.functions.Function<ArticlePageResponse, ObservableSource<out RestResponse>> {
    override fun apply(t: ArticlePageResponse): ObservableSource<out RestResponse> {
        // Without a QR href it returns Observable.never, which keeps the chain open with no QR
        // emission.
        return t.content?.qrCodeUrl?.href?.let { href ->
            ApplicationClientVod.articleService.getQrCode(href, monitoringParams)
        } ?: Observable.never()
    }
}
