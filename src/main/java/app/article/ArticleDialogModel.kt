/*
 * Holds the Compose state for an article shown as a dialog and fills it from one reactive chain.
 * load requests the article by url and keeps only ArticlePageResponse results. It then writes the
 * title, background, sections and isLoading. After that it switches to a QR code request whose
 * parsed SVG lands in page. The chain runs until disposeObservable emits, and an error ends it
 * with no state change.
 */
package app.article

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import B5.parseQrCodeSvg
import app.dialog.DialogModel
import app.login.QrCodeSvgData
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.startWithTimeout
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ArticlePageResponse
import io.reactivex.rxjava3.core.Observable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ArticleDialogModel(
    private val url: String,
    private val isAnonymous: Boolean = false
) : ArticleState, DialogModel {

    override val classId = classID
    override val backgroundImageUrl = mutableStateOf<String?>(null)
    override val isLoading = mutableStateOf(false)
    override val title = mutableStateOf("")
    override val items: MutableState<List<ArticleSection>> = mutableStateOf(emptyList())
    override val page = mutableStateOf<QrCodeSvgData?>(null)


    fun load(
        monitoringParams: SystemMonitoringParameter,
        disposeObservable: Observable<Unit>
    ) {
        // Content may be null, as in the empty fallback item, so missing fields give an empty
        // title, no background and no sections.
        ApplicationClientVod.articleService
            .getDialogArticle(url, isAnonymous, monitoringParams)
            .map(ArticleDialogResultUnwrapper)
            .ofType(ArticlePageResponse::class.java)
            .startWithTimeout(
                TAG = TAG,
                item = ArticlePageResponse(),
                timeout = 1.5.toDuration(DurationUnit.SECONDS)
            )
            .doOnNext { articlePageResponse ->
                title.value = articlePageResponse.content?.title ?: ""
                backgroundImageUrl.value = articlePageResponse.content?.backgroundImage?.href

                val articleSections =
                    (articlePageResponse.content?.pages ?: emptyList()).mapNotNull { articlePage ->
                        articlePage.toArticleSection()
                    }
                items.value = articleSections
                // isLoading is set only after items is filled; switchMap then drops any QR request
                // started for an earlier emission once a newer response arrives.
                isLoading.value = true
            }
            .switchMap(ArticleDialogStreamMapper(monitoringParams))
            .doOnNext { restResponse ->
                page.value = parseQrCodeSvg(restResponse)
            }
            .takeUntil(disposeObservable)
            .subscribe({}, {})
    }

    /**
     * An empty companion that carries the classID and TAG extensions.
     */
    companion object

}
