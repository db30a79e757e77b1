/*
 * Declares the internal contract for the backend operations used by the lanes code. Every
 * operation is a suspend function that takes a SystemMonitoringParameter and wraps its outcome in
 * ServiceResult. All but one also take a ServiceClientContextVod and a nullable token result,
 * typed either with the AnonymousLoginResult alias or with LoginResult. Several calls add a
 * nullable mpxToken string. The update, submit and performAction calls return ServiceResult<Unit>,
 * and the fetch calls return typed payloads.
 */
package app.lanes

import account.MappingIds as AnonymousLoginResult
import account.LoginResult
import app.commerce.PurchaseStartParams
import app.commerce.ProductSuggestionsParams
import app.commerce.PurchaseFinishResponse
import app.commerce.PurchaseInitResponse
import app.commerce.PurchaseStartResponse
import app.commerce.PurchaseInitParams
import app.commerce.PurchaseFinishParams
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import dnscache.RestResponse
import meta.info.cache.ServiceResult
import migration.InitMigrationParams
import migration.InitMigrationResponse
import rc.SubmitRatingParams
import mymovies.DeleteFromMyMoviesParams
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import tvhs.model.EntitySearchParams
import vod.output.ResourceBaseResponse

internal interface MyVodBackend {

    /**
     * Maps ContinueWatchingParams to a ContinueWatchingLaneResponse and needs both the token
     * result and the nullable mpxToken.
     */
    suspend fun fetchOverview(context: ServiceClientContextVod, params: ContinueWatchingParams, accessToken: ServiceResult<AnonymousLoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ContinueWatchingLaneResponse>

    /**
     * Maps InitMigrationParams to an InitMigrationResponse and takes no mpxToken.
     */
    suspend fun fetchPromotionList(context: ServiceClientContextVod, params: InitMigrationParams, accessToken: ServiceResult<AnonymousLoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<InitMigrationResponse>

    /**
     * Maps ProductSuggestionsParams to ProductSuggestionsV2 and takes an mpxToken.
     */
    suspend fun fetchCpdsItem(context: ServiceClientContextVod, params: ProductSuggestionsParams, accessToken: ServiceResult<AnonymousLoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ProductSuggestionsV2>

    /**
     * Also receives the previous ResourceBaseResponse and its ETag, both nullable, and unlike
     * fetchSubPage it returns a non-null response type.
     */
    suspend fun fetchResourceIfModified(context: ServiceClientContextVod, params: GetResourceParams, lastResponse: ResourceBaseResponse?, lastETag: String?, accessToken: ServiceResult<AnonymousLoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse>

    /**
     * Takes PurchaseFinishParams with a LoginResult token and an mpxToken, and returns a
     * PurchaseFinishResponse.
     */
    suspend fun fetchRecommendations(context: ServiceClientContextVod, params: PurchaseFinishParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseFinishResponse>

    /**
     * Takes a raw URL string instead of a params object and returns a RestResponse.
     */
    suspend fun fetchUrlContent(context: ServiceClientContextVod, url: String, accessToken: ServiceResult<AnonymousLoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<RestResponse>

    /**
     * Both subscription updates take a SubscriptionUpdateParams subclass and a LoginResult token.
     */
    suspend fun updateThemeChannelSubscription(context: ServiceClientContextVod, params: ThemeChannelSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    suspend fun updatePersonalizationOption(context: ServiceClientContextVod, params: PersonalizationOptionSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    /**
     * The payload type is nullable, so callers must handle a null page, just as they must handle a
     * null TeaserGridItem from fetchTeaser.
     */
    suspend fun fetchSubPage(context: ServiceClientContextVod, params: EntitySearchParams, accessToken: ServiceResult<AnonymousLoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse?>

    suspend fun fetchTeaser(context: ServiceClientContextVod, params: GetTeaserParams, accessToken: ServiceResult<AnonymousLoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<TeaserGridItem?>

    /**
     * These two calls carry PurchaseInitParams and PurchaseStartParams and return the matching
     * purchase responses.
     */
    suspend fun fetchPageLanes(context: ServiceClientContextVod, params: PurchaseInitParams, accessToken: ServiceResult<LoginResult>?,  monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseInitResponse>

    suspend fun fetchLaneItems(context: ServiceClientContextVod, params: PurchaseStartParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseStartResponse>

    /**
     * This is the only call without a context or token; it needs just a URL template and a code
     * string.
     */
    suspend fun fetchFromUrlTemplate(urlTemplate: String, code: String, monitoringParams: SystemMonitoringParameter): ServiceResult<RestResponse>

    suspend fun performAction(context: ServiceClientContextVod, params: UpdateFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    suspend fun submitFeedback(context: ServiceClientContextVod, params: UpdateBookmarkParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    suspend fun submitPlaybackStatus(context: ServiceClientContextVod, params: DeleteFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    suspend fun submitRating(context: ServiceClientContextVod, params: SubmitRatingParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>

    /**
     * This is the only Unit-returning call that also takes an mpxToken.
     */
    suspend fun submitRecording(context: ServiceClientContextVod, params: DeleteFromMyMoviesParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit>
}
