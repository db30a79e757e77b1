/*
 * Maps a ServiceResult to its data payload; it is the map step in ArticleUrlModel.loadArticle.
 */
package app.article

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ArticleUrlResultUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = t.data
}
