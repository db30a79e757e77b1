/*
 * Backs the routed article page by loading the article named by the current route intent's url
 * into Compose state. loadArticle runs one chain that updates the shared search context, title,
 * caller-owned background state and sections. It then switches to the QR code request and parses
 * the SVG into page. The subscription ends when disposeComposable emits.
 */
package app.article

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import B5.parseQrCodeSvg
import app.login.QrCodeSvgData
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.rx.extensions.startWithTimeout
import app.tv.lanes.getSearchIntent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ArticlePageResponse
import io.reactivex.rxjava3.core.Observable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ArticlePageViewModel(
    private val context: Context,
    private val ctx: RouteScope<MainRouterIntent, ArticlePageIntent>,
    private val disposeComposable: Observable<Unit>,
    override val backgroundImageUrl: MutableState<String?>,
    private val rootComponent: FocusRegistry,
    private val searchContext: SearchContext,
    private val monitoringParams: SystemMonitoringParameter,
) : ArticleState {

    override val page = mutableStateOf<QrCodeSvgData?>(null)

    override val isLoading: MutableState<Boolean> = mutableStateOf(false)

    override val items: MutableState<List<ArticleSection>> = mutableStateOf(emptyList())

    /**
     * The placeholder shows until the first emission, which replaces it with the content title or
     * an empty string.
     */
    override val title: MutableState<String> = mutableStateOf("<Title>")

    /**
     * Each call starts another independent subscription writing to the same state; each one ends
     * when disposeComposable emits.
     */
    fun loadArticle() {
        // the timeout item supplies an empty ArticlePageResponse after 1.5 s, so every read below must
        // tolerate null content.
        ApplicationClientVod.articleService
            .getArticle(ctx.location.intent.url, monitoringParams = monitoringParams)
            .map(ArticlePageResultUnwrapper)
            .ofType(ArticlePageResponse::class.java)
            .startWithTimeout(
                TAG = "ArticlePageModel",
                item = ArticlePageResponse(),
                timeout = 1.5.toDuration(DurationUnit.SECONDS)
            )
            .doOnNext { articlePageResponse ->
                searchContext.context = articlePageResponse.getSearchIntent()
                // The search context above is written first, on every emission including the empty
                // fallback.
                title.value = articlePageResponse.content?.title ?: ""
                backgroundImageUrl.value = articlePageResponse.content?.backgroundImage?.href

                val articleSections = mutableListOf<ArticleSection>()
                articlePageResponse.content?.pages?.forEach { page ->
                    val articleSection = page.toArticleSection(
                        context,
                        ctx.history,
                        rootComponent,
                        monitoringParams
                    )
                    // Pages whose toArticleSection returns null are skipped; with three pages and
                    // one unconvertible, items holds two sections.
                    if (articleSection != null) {
                        articleSections.add(articleSection)
                    }
                }
                items.value = articleSections
                // isLoading turns true only after items is set; if a real response follows the
                // fallback, switchMap abandons the fallback's never-ending QR source and requests
                // the new href.
                isLoading.value = true
            }
            .switchMap { articlePageResponse ->
                articlePageResponse.content?.qrCodeUrl?.href?.let { href ->
                    ApplicationClientVod.articleService.getQrCode(href, monitoringParams)
                } ?: Observable.never()
            }
            .doOnNext { restResponse -> page.value = parseQrCodeSvg(restResponse) }
            .takeUntil(disposeComposable)
            .subscribe({ }, { })
    }

}
