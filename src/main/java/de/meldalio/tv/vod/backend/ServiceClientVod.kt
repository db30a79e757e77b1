package de.meldalio.tv.vod.backend

import app.commerce.ProductSuggestionsParams
import app.commerce.PurchaseFinishParams
import app.commerce.PurchaseFinishResponse
import app.commerce.PurchaseInitParams
import app.commerce.PurchaseInitResponse
import app.commerce.PurchaseStartParams
import app.commerce.PurchaseStartResponse
import app.codeid.CodeIDBase
import app.errors.tryCatchLog
import app.lanes.DeleteFenveLorParams
import app.lanes.GetResourceParams
import app.lanes.GetTeaserParams
import app.lanes.MyVodBackend
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.lanes.UpdateBookmarkParams
import app.lanes.UpdateFenveLorParams
import app.monitoring.context.SystemMonitoringParameter
import app.result.ResultUtils
import app.userdata.SystemMonitorRequest
import app.userdata.measurePerformanceAndCaptureError
import account.AccessToken
import account.AccessTokenUtils
import account.LoginResult
import cache.MetaInfoSourceData
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.rxjava.isNetworkError
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.vod.common.VodAuthenticationRequiredError
import de.meldalio.tv.vod.common.VodServerError
import de.meldalio.tv.vod.model.RedirectResponse
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import dnscache.RestResponse
import dnscache.getCacheDirectivesDate
import http.HttpStatusCheck
import kotlinx.serialization.json.Json
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import meta.info.cache.ServiceResult
import migration.InitMigrationParams
import migration.InitMigrationResponse
import rc.DeleteFromMyMoviesParams
import rc.SubmitRatingParams
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import tvhs.model.EntitySearchParams
import tvhs.model.PersonLaneResponse
import tvhs.model.FenveLorResponse
import tvhs.model.SubAssetLaneResponse
import vod.output.ResourceBaseResponse
import vod.output.TvhubsUrlRegex

/**
 * Backend client for the VOD services. Every call runs inside measurePerformanceAndCaptureError
 * with its own CodeIDs entry, and inside withMetaInfo, which turns the HTTP response into a
 * ServiceResult with ServiceData.
 */
class ServiceClientVod : MyVodBackend {
    /**
     * Monitoring codes for each backend call. The ids must stay unique and are not contiguous (25
     * jumps to 32, 34 jumps to 129). The numbered variants such as GetMyMovies2 reuse their base
     * entry's title, so only the id tells them apart.
     */
    enum class CodeIDs(private val id: Int, private val title: String) : CodeIDBase {
        DeleteFenveLor(1, "deleteFenveLor"),
        UpdateFenveLor(2, "updateFenveLor"),
        GetTeaser(3, "getTeaser"),
        GetResourceInternal(4, "getResourceInternal"),
        UpdateBookmark(5, "updateBookmark"),
        UpdatePlaybackHistory(6, "updatePlaybackHistory"),
        DeletePlaybackHistoryEntry(7, "deletePlaybackHistoryEntry"),
        UpdateThemeChannelSubscription(8, "updateThemeChannelSubscription"),
        UpdatePersonalizationSubscription(9, "updatePersonalizationSubscription"),
        GetProductSuggestions(10, "getProductSuggestions"),
        PurchaseInit(11, "purchaseInit"),
        PurchaseStart(12, "purchaseStart"),
        PurchaseFinish(13, "purchaseFinish"),
        GetProduct(14, "getProduct"),
        GetTextResource(15, "getTextResource"),
        DeleteFromMyMovies(16, "deleteFromMyMovies"),
        ConfirmBundleDeletion(17, "confirmBundleDeletion"),
        SetFTUFinishedDate(18, "setFTUFinishedDate"),
        GetLoginInfo(19, "getLoginInfo"),
        GetArticlePageQRCode(20, "getArticlePageQRCode"),
        InitCusMigration(21, "initCusMigration"),
        GetContinueWatchingData(22, "getContinueWatchingData"),
        GetWatchlistIds(23, "getWatchlistIds"),
        GetDeviceToken(24, "getDeviceToken"),
        EntitySearch(25, "entitySearch"),
        GetLoginQRCodeURL(32, "getLoginQRCodeURL"),
        GetManyVodDetailsById(33, "getManyVodDetailsById"),
        GetResource(34, "getResource"),
        GetFenveLor(129, "getFenveLor"),
        GetFenveLorDefault(130, "getFenveLorDefault"),
        GetAvailableTiles(131, "getAvailableTiles"),
        GetTvDetailsById(132, "getTvDetailsById"),
        GetVodDetailsById(133, "getVodDetailsById"),
        GetStreamRepresentations(134, "getStreamRepresentations"),
        GetFenveLorSubPageLanes(135, "getFenveLorSubPageLanes"),
        GetFenveLorSubPageLanes2(136, "getFenveLorSubPageLanes"),
        GetFenveLorSubPageStage(137, "getFenveLorSubPageStage"),
        GetFenveLorSubPageStage2(138, "getFenveLorSubPageStage"),
        Search(139, "search"),
        GetMyMovies(140, "getMyMovies"),
        GetMyMovies2(141, "getMyMovies"),
        GetHelpMenu(142, "getHelpMenu"),
        GetFirstTimeUsageFlow(143, "getFirstTimeUsageFlow"),
        GetFirstTimeUsagePage(144, "getFirstTimeUsagePage"),
        GetFenveLorSubPageStage3(145, "getFenveLorSubPageStage"),
        GetCastAndCrewLane(146, "getCastAndCrewLane"),
        GetItemToItemRecommendationLane(147, "getItemToItemRecommendationLane"),
        GetAlternativeBroadcastLane(148, "getAlternativeBroadcastLane"),
        GetFunctionalButtons(149, "getFunctionalButtons"),
        GetVodDetailsByUrl(150, "getVodDetailsByUrl"),
        GetStructuredGrid(151, "getStructuredGrid"),
        GetUnstructuredGrid(152, "getUnstructuredGrid");
    
        override fun getId(): Int = id
        override fun getTitle(): String = title
    }

    /**
     * Receiver passed to every withMetaInfo callback. It classifies transport and server failures
     * before a response is parsed.
     */
    class MetaInfoScope {
        /**
         * Runs cb and returns its response. Network IOExceptions propagate unchanged. Any other
         * IOException, and any response whose status counts as a server error, becomes a
         * VodServerError. An absent response body gives an empty message.
         */
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            val restResponse: RestResponse = try {
                cb()
            } catch (e: IOException) {
                // Network failures keep their own type so callers can tell connectivity loss apart
                // from a failing server.
                if (isNetworkError(e)) throw e
                throw VodServerError("IOException: " + e.message, e)
            }
    
            if (HttpStatusCheck.isServerError(restResponse.statusCode)) {
                throw VodServerError(restResponse.responseText.orEmpty())
            }
            return restResponse
        }
    }

    /**
     * Deletes a personal bar entry. Sends neither an mpx token nor a device token, so at most the
     * bearer, serial number, call id and session headers go out.
     */
    override suspend fun submitPlaybackStatus(context: ServiceClientContextVod, params: DeleteFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.DeleteFenveLor,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            // The action name is passed explicitly, unlike most calls that rely on the URL
            // definition alone.
            client.post(request(def = appServer.backendUrls.url.deleteFenveLorAPIVersion, action = "UpdateFenveLor/delete")) {
                headers {
                    request.buildHeaders(accessToken,
                        mpxToken = null,
                        deviceToken = null,
                        context = context,
                    ).forEach { (name, value) -> append(name, value) }
                }
                body = Json.createBody<DeleteFenveLorParams, Void>(params, null)
            }.withoutContent()
        }
    }

    override suspend fun submitRecording(context: ServiceClientContextVod, params: DeleteFromMyMoviesParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.DeleteFromMyMovies,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.deleteFromMyMovies)) {
                headers {
                    request.buildHeaders(accessToken, mpxToken = mpxToken, deviceToken = null, context = context)
                        .forEach { (name, value) -> append(name, value) }
                }
                body = Json.createBody<DeleteFromMyMoviesParams, Void>(params, null)
            }.withoutContent()
        }
    }

    /**
     * Reads the continue-watching lane. The mpx token is forwarded only when non-blank (see
     * buildHeaders).
     */
    override suspend fun fetchOverview(context: ServiceClientContextVod, params: ContinueWatchingParams, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ContinueWatchingLaneResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.GetContinueWatchingData,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(
                request(def = appServer.backendUrls.url.continueWatching)) {
                headers { request.buildHeaders(accessToken, mpxToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<ContinueWatchingParams, ContinueWatchingLaneResponse>(params, null)
            }.withContent<ContinueWatchingLaneResponse>()
        }
    }

    override suspend fun fetchPromotionList(context: ServiceClientContextVod, params: InitMigrationParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<InitMigrationResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.InitCusMigration,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(
                request(def = appServer.backendUrls.url.initCusMigration)) {
                headers { request.buildHeaders(accessToken, mpxToken = null, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<InitMigrationParams, InitMigrationResponse>(params, null)
            }.withContent<InitMigrationResponse>()
        }
    }

    override suspend fun fetchCpdsItem(context: ServiceClientContextVod, params: ProductSuggestionsParams, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ProductSuggestionsV2> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.GetProductSuggestions,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.productSuggestions)) {
                headers { request.buildHeaders(accessToken, mpxToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<ProductSuggestionsParams, ProductSuggestionsV2>(params, null)
            }.withContent<ProductSuggestionsV2>()
        }
    }

    /**
     * Fetches a resource and follows RedirectResponse results. Each redirect issues a fresh
     * request with only the url replaced, reusing lastResponse, lastETag and the tokens. There is
     * no depth limit, so a chain of redirects recurses once per hop.
     */
    override suspend fun getResource(context: ServiceClientContextVod, params: GetResourceParams, lastResponse: ResourceBaseResponse?, lastETag: String?, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse> {
        val res = fetchResource(context, params, lastResponse, lastETag, accessToken, mpxToken, monitoringParams)
        val response = res.data
        if (response is RedirectResponse) {
            val redirectParams = params.copy(url = response.redirectUrl)
            return getResource(context, redirectParams, lastResponse, lastETag, accessToken, mpxToken, monitoringParams)
        }
        // Responses without telemetry get one parsed from the requested URL
        try {
            if (response is PersonLaneResponse && response.telemetry == null) {
                return ServiceResult(response.copy(telemetry = parsePage(params.url)), res.serviceData)
            } else if (response is FenveLorResponse && response.telemetry == null) {
                return ServiceResult(response.copy(telemetry = parsePage(params.url)), res.serviceData)
            } else if (response is SubAssetLaneResponse && response.telemetry == null) {
                return ServiceResult(response.copy(telemetry = parsePage(params.url)), res.serviceData)
            } else if (response is UnstructuredGridLaneResponse && response.telemetry == null) {
                return ServiceResult(response.copy(telemetry = parsePage(params.url)), res.serviceData)
            }
        } catch (e: Throwable) {
            // Reported under the caller's code id when set, otherwise under GetResource.
            SystemMonitoringEvents.reportError(e, globalClassId, (monitoringParams.codeID ?: CodeIDs.GetResource), monitoringParams.parameterData.parameterContext)
        }
        return res
    }

    override suspend fun performAction(context: ServiceClientContextVod, params: PurchaseFinishParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseFinishResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.PurchaseFinish,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.finishPurchase)) {
                headers { request.buildHeaders(accessToken, mpxToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<PurchaseFinishParams, PurchaseFinishResponse>(params, null)
            }.withContent<PurchaseFinishResponse>()
        }
    }

    /**
     * Plain GET of an arbitrary URL with the usual auth headers. An empty body is accepted, and
     * the raw RestResponse is returned.
     */
    override suspend fun fetchUrlContent(
        context: ServiceClientContextVod,
        url: String,
        accessToken: ServiceResult<AccessToken>?,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<RestResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.GetArticlePageQRCode,
        monitoringParams = monitoringParams
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.get(url) {
                headers { request.buildHeaders(accessToken, mpxToken = null, context = context).forEach { (name, value) -> append(name, value) } }
            }
                .withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun updateThemeChannelSubscription(context: ServiceClientContextVod, params: ThemeChannelSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.UpdateThemeChannelSubscription,
        monitoringParams = monitoringParams
    ) {
        // This update is sent with two action names, updateThemeChannelSubscription and
        // updatePersonalizationSubscription. updatePersonalizationOption sends only the second.
        withMetaInfo(accessToken) {
            val action: MutableSet<String?> = HashSet()
            action += "updateThemeChannelSubscription"
            action += "updatePersonalizationSubscription"
            val nxInfoRequest = SystemMonitorRequest(accessToken)
            client.put(nxInfoRequest(def = appServer.backendUrls.url.PERSONAL_BAR_UPDATE, actions = action,)) {
                // No mpx or device token is passed here, so only the bearer and the context
                // headers apply.
                headers { nxInfoRequest.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<ThemeChannelSubscriptionUpdateParams, Void>(params, null)
            }.withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun updatePersonalizationOption(context: ServiceClientContextVod, params: PersonalizationOptionSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.UpdatePersonalizationSubscription,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val action: MutableSet<String?> = HashSet()
            action += "updatePersonalizationSubscription"
            val nxInfoRequest = SystemMonitorRequest(accessToken)
            client.put(nxInfoRequest(def = appServer.backendUrls.url.PERSONAL_BAR_UPDATE, actions = action,)) {
                headers { nxInfoRequest.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<PersonalizationOptionSubscriptionUpdateParams, Void>(params, null)
            }.withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun fetchSubPage(context: ServiceClientContextVod, params: EntitySearchParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.EntitySearch,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(appServer.backendUrls.url.findPage)) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                // An empty successful body is accepted instead of being treated as a parse
                // failure.
                body = Json.createBody<EntitySearchParams, Void>(params, null)
            }.withContent<ResourceBaseResponse>(allowEmptySuccess = true)
        }
    }

    override suspend fun fetchTeaser(context: ServiceClientContextVod, params: GetTeaserParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<TeaserGridItem> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.GetTeaser,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            // The grid id and teaser id are placed into the URL itself. This is a GET with no
            // request body.
            val def = appServer.backendUrls.url.GET_GRID_TEASER(params.gridId, params.teaserId)
            client.get(
                request(def, "getTeaser"),
            ) {
                headers {
                    request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) }
                }
            }.withContent(allowEmptySuccess = true)
        }
    }

    override suspend fun fetchPageLanes(context: ServiceClientContextVod, params: PurchaseInitParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseInitResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.PurchaseInit,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.preparePurchase)) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<PurchaseInitParams, PurchaseInitResponse>(params, null)
            }.withContent<PurchaseInitResponse>()
        }
    }

    override suspend fun fetchLaneItems(context: ServiceClientContextVod, params: PurchaseStartParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseStartResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.PurchaseStart,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.startPurchase)) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<PurchaseStartParams, PurchaseStartResponse>(params, null)
            }.withContent<PurchaseStartResponse>()
        }
    }

    /**
     * Fills every "{#code#}" placeholder in urlTemplate with code and GETs the result. A template
     * without the placeholder is requested unchanged.
     */
    override suspend fun fetchFromUrlTemplate(urlTemplate: String, code: String, monitoringParams: SystemMonitoringParameter): ServiceResult<RestResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.GetLoginQRCodeURL,
        monitoringParams = monitoringParams,
    ) {
        // Called with no access token, so a 401 here always ends in AnonymousAccessDenied with
        // reason TokenNull and version zero.
        withMetaInfo<RestResponse>(null) {
            val urlString = urlTemplate.replace("{#code#}", code)
            // No headers at all are added, not even the session id.
            client.get(urlString).withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun updateFenveLor(context: ServiceClientContextVod, params: UpdateFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.UpdateFenveLor,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            // Posts to the bookmark URL and tags the request with two action names.
            client.post(
                request(def = appServer.backendUrls.url.bookmark, actions = setOf("updateFenveLor", "updatePersonalizationSubscription")),
            ) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<UpdateFenveLorParams, Void>(params, null)
            }.withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun submitFeedback(context: ServiceClientContextVod, params: UpdateBookmarkParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.UpdateBookmark,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.bookmark)) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<UpdateBookmarkParams, Void>(params, null)
            }.withoutContent(allowOptionalContent = true)
        }
    }

    override suspend fun submitRating(context: ServiceClientContextVod, params: SubmitRatingParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = CodeIDs.SetFTUFinishedDate,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.submitRating)) {
                headers { request.buildHeaders(accessToken, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<SubmitRatingParams, Void>(params, null)
            }.withoutContent(allowOptionalContent = true)
        }
    }

    /**
     * Single request behind getResource. The monitoring code falls back to GetResourceInternal
     * when the caller gave none. lastETag is sent as If-None-Match.
     */
    private suspend fun fetchResource(context: ServiceClientContextVod, params: GetResourceParams, lastResponse: ResourceBaseResponse?, lastETag: String?, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse> = measurePerformanceAndCaptureError(
        systemMonitoringEvents = SystemMonitoringEvents,
        globalClassIDs = globalClassId,
        codeIDBase = monitoringParams.codeID ?: CodeIDs.GetResourceInternal,
        monitoringParams = monitoringParams,
    ) {
        withMetaInfo(accessToken) {
            val request = SystemMonitorRequest(accessToken)
            client.post(request(def = appServer.backendUrls.url.getResource(params.profile), action = "getResource")) {
                headers { request.buildHeaders(accessToken, mpxToken, eTag = lastETag, context = context).forEach { (name, value) -> append(name, value) } }
                body = Json.createBody<GetResourceParams, Void>(params, null)
            }.withContent<ResourceBaseResponse>(
                    defaultResponse = lastResponse.takeIf { lastETag != null && !params.disableCache },
                )
        }
    }

    /**
     * Builds Telemetry from a TvhubsUrlRegex match. Capture group 6 is preferred and group 3 is
     * used otherwise. flexId stays null when the URL does not match or neither group is present. A
     * non-numeric group makes toInt throw.
     */
    private fun parsePage(url: String): Telemetry {
        val match = TvhubsUrlRegex.regex.find(url)
        val primaryId = match?.groups?.get(6)?.value
        val flexIdText = primaryId ?: TvhubsUrlRegex.regex.find(url)?.groups?.get(3)?.value
        val flexId = flexIdText?.toInt()
        return Telemetry(flexId = flexId)
    }

    companion object {
        /**
         * Unknown JSON fields in responses are skipped rather than failing deserialization.
         */
        private val client = Json { ignoreUnknownKeys = true }

    /**
     * Builds the request headers, adding each one at most once. Optional headers are added only
     * when their value is non-blank (the bearer token only when non-empty). The session id header
     * is always added.
     */
    internal fun SystemMonitorRequest.buildHeaders(
        accessToken: ServiceResult<out AccessToken>? = null,
        mpxToken: String? = null,
        deviceToken: String? = null,
        eTag: String? = null,
        context: ServiceClientContextVod,
    ): List<Pair<String, String>> {
        val headerList = ArrayList<Pair<String, String>>()
        val token = accessToken?.data?.let { AccessTokenUtils.tokenOf(it) }
        // A present but empty token sends no Authorization header, so the call goes out
        // anonymously.
        if (token?.isNotEmpty() == true) headerList.add(HttpHeaders.Authorization.headerName to "Bearer $token")
        if (deviceToken != null && !deviceToken.isBlank())
            // The device token is wrapped in the TAuth scheme with realm "device". A token
            // containing quotes is inserted as is.
            headerList.add(HttpHeaders.DtDeviceAuthorization.headerName to "TAuth realm=\"device\",device_token=\"$deviceToken\"")
        if (mpxToken != null && !mpxToken.isBlank()) headerList.add(HttpHeaders.DtMpxAuthPassThrough.headerName to mpxToken)
        if (!context.deviceId.isBlank()) headerList.add(HttpHeaders.DtStbSerialNumber.headerName to context.deviceId)
        if (!this.callId.isBlank()) {
            headerList.add(HttpHeaders.DtCallId.headerName to this.callId)
        }
        // Sent only when a previous ETag exists, so the server can answer for an unchanged
        // resource.
        if (eTag != null && !eTag.isBlank()) headerList.add(HttpHeaders.IfNoneMatch.headerName to eTag)
        headerList.add(HttpHeaders.DtSessionId.headerName to SystemMonitoringEvents.sessionId)
        return headerList
    }
    
    /**
     * Runs cb, then maps the outcome. A 401 becomes an access exception. Any other status yields
     * the parsed body plus ServiceData holding request time, status, cache flags, expiry and ETag.
     */
    private suspend fun <T> withMetaInfo(
        accessToken: ServiceResult<out AccessToken>?,
        cb: suspend (MetaInfoScope) -> MetaInfoSourceData<T>,
    ): ServiceResult<T> {
        // Taken before the request is sent, so ServiceData records when the call started, not when
        // it finished.
        val requestTime = Date()
        val sourceData = cb(MetaInfoScope())
        val restResponse = sourceData.responseJson
        val body = sourceData.response
        val disableCache = sourceData.disableCache
        // Only 401 is handled specially here. Server errors are expected to be raised earlier
        // through MetaInfoScope.withServerError.
        when (restResponse.statusCode) {
            HttpStatusCodes.Unauthorized -> {
                // Missing version information falls back to MetaInfoVersion zero in every thrown
                // error below.
                val version = accessToken?.serviceData?.version
                val token: String? = accessToken?.data?.let { AccessTokenUtils.tokenOf(it) }

                // No token at all means the user was anonymous, which is kept separate from an
                // empty token so the reason can be reported.
                if (token == null) {
                    throw AnonymousAccessDenied(
                        version ?: MetaInfoVersion.factory.zero(),
                        reason = AnonymousAccessDenied.AccessDeniedReason.TokenNull,
                    )

                }
                if (token.isEmpty()) {
                    throw AnonymousAccessDenied(version ?: MetaInfoVersion.factory.zero(), reason = AnonymousAccessDenied.AccessDeniedReason.TokenEmpty)
                }
                // A 401 body may still carry a ResourceBaseResponse. Parse failures or other types
                // are dropped, and the error is thrown with a null response.
                val failedResponse = runCatching {
                    body.invoke()
                }.getOrNull() as? ResourceBaseResponse
                val errorVersion = version ?: MetaInfoVersion.factory.zero()
                throw VodAuthenticationRequiredError(failedResponse, errorVersion)

            }

            else -> {
                val result = runCatching {
                    body.invoke()
                }
                // A failure while invoking the body is logged under TAG and then rethrown
                // unchanged, so parse errors reach measurePerformanceAndCaptureError.
                val data: T = ResultUtils.getOrThrow(ResultUtils.mapFailure(result.tryCatchLog(TAG) { it }) { it })
                val statusCode = restResponse.statusCode

                val expires = getCacheDirectivesDate(restResponse)
                // Only the first ETag header value is kept. The field is null when the header is
                // absent.
                val eTag: String? = restResponse.headers?.get(HttpHeaders.ETag.headerName)?.firstOrNull()
                val serviceData = ServiceData(
                    requestTime = requestTime,
                    statusCode = statusCode,
                    disableCache = disableCache,
                    expires = expires,
                    eTag = eTag,
                )

                return ServiceResult(data, serviceData)
            }
        }
    }
    }
}
