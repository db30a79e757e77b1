/*
 * Sends the VoD backend's HTTP calls and turns each answer into a ServiceResult. Each public
 * method runs inside a monitoring measurement under a CodeIDs entry, builds its headers with
 * buildHeaders, and passes the raw answer through MetaInfoScope.withServerError and then
 * withMetaInfo. withServerError turns 5xx answers and non-network IO failures into VodServerError.
 * withContent or withoutContent then wraps the answer in MetaInfoSourceData with a deferred body
 * reader, which withMetaInfo runs only after ruling out a 401. Otherwise withMetaInfo pairs the
 * read body with ServiceData: request time, status, cache expiry and ETag.
 */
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
import app.request.body.JsonContent
import app.vod.params.VoDResourceBaseParams
import de.meldalio.net.http.client.RestClient
import kotlinx.serialization.encodeToString
import java.net.URI
import app.userdata.SystemMonitorRequest
import tvhs.model.PersonLaneResponse
import app.userdata.measurePerformanceAndCaptureError
import account.MappingIds as AccessToken
import account.accessToken
import account.LoginResult
import account.Sam3LoggedOutResponse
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
import dnscache.cacheDirectivesDate
import httpstatus.isServerError
import httpstatus.isError
import kotlinx.serialization.json.Json
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import migration.InitMigrationParams
import migration.InitMigrationResponse
import mymovies.DeleteFromMyMoviesParams
import rc.SubmitRatingParams
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import tvhs.model.EntitySearchParams
import tvhs.model.FenveLorResponse
import tvhs.model.FenveLorSortInput
import tvhs.model.SubAssetLaneResponse
import vod.output.ResourceBaseResponse
import vod.output.regex

/**
 * Implements MyVodBackend without fields of its own: each call's inputs arrive as parameters. The
 * only shared objects are the companion's client Json and the monitoring session id read in
 * buildHeaders.
 */
internal class ServiceClientVod : MyVodBackend {
    /**
     * Monitoring codes passed as codeID to measurePerformanceAndCaptureError and reportError. Only
     * the id tells entries apart: several titles repeat, since the 2 and 3 variants reuse their
     * base entry's title. The ids are not contiguous either: 25 jumps to 32, and 34 to 129.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {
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
    }

    /**
     * Receiver handed to every withMetaInfo callback; it carries no state and only offers
     * withServerError inside the callback.
     */
    class MetaInfoScope {
        suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
            val restResponse: RestResponse = try {
                cb()
            } catch (e: IOException) {
                // Network errors keep their own type, so callers can tell lost connectivity apart
                // from a server fault; any other IOException becomes a VodServerError with the
                // original as its cause.
                if (e.isNetworkError()) throw e
                throw VodServerError("IOException: " + e.message, e)
            }
    
            // Only 5xx statuses fail here. 4xx answers such as 401, and 304, come back unchanged
            // so that withMetaInfo and the content readers decide on them. The error message is
            // the response body, or empty when there is none.
            if (restResponse.statusCode.isServerError) {
                throw VodServerError(restResponse.responseText.orEmpty())
            }
            return restResponse
        }
    }

    /**
     * Measured and reported under CodeIDs.DeleteFenveLor; the wrapper's request is handed on to
     * DeleteFenveLorFlow together with the login and the context.
     */
    override suspend fun submitPlaybackStatus(context: ServiceClientContextVod, params: DeleteFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.DeleteFenveLor,
        monitoringParams = monitoringParams,
    ) { request ->
        // A tile leaves the bar with a PUT on its delete link; any answer but a server error counts.
        DeleteFenveLorFlow(accessToken, params, null, context)(request)
    }

    /** The bar tile delete as the client posted it itself (the params as JSON); [DeleteFenveLorFlow] sends it now. */
    private suspend fun postDeleteFenveLor(request: SystemMonitorRequest, context: ServiceClientContextVod, params: DeleteFenveLorParams, accessToken: ServiceResult<LoginResult>?): ServiceResult<Unit> =
        withMetaInfo(accessToken) {
            // Neither mpx nor device token goes into the headers. The call id is sent both as a
            // query parameter and, when non-blank, as the DtCallId header. Without
            // allowOptionalContent, an error status other than 401 (which withMetaInfo handles
            // first) becomes a VodServerError.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken,
                        mpxToken = null,
                        deviceToken = null,
                        context = context,
                    ),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withoutContent()
        }

    /**
     * Reported under DeleteFromMyMovies; unlike the bar delete, the mpx token is passed on to the
     * flow.
     */
    override suspend fun submitRecording(context: ServiceClientContextVod, params: DeleteFromMyMoviesParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.DeleteFromMyMovies,
        monitoringParams = monitoringParams,
    ) { request ->
        // A DELETE on the movie's link; only 200 and 204 count.
        DeleteFromMyMoviesFlow(accessToken, params, mpxToken, null, context)(request)
    }

    /** The My Movies delete as the client posted it itself (the params as JSON); [DeleteFromMyMoviesFlow] sends it now. */
    private suspend fun postDeleteFromMyMovies(request: SystemMonitorRequest, context: ServiceClientContextVod, params: DeleteFromMyMoviesParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?): ServiceResult<Unit> =
        withMetaInfo(accessToken) {
            // Same shape as postDeleteFenveLor, but with the mpx token forwarded, so a non-blank
            // one adds the DtMpxAuthPassThrough header.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, mpxToken = mpxToken, deviceToken = null, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withoutContent()
        }

    /**
     * A missing login is replaced by ServiceResult(Sam3LoggedOutResponse) and a null mpx token by
     * an empty string, so continueWatchingBlock always receives non-null values.
     */
    override suspend fun fetchOverview(context: ServiceClientContextVod, params: ContinueWatchingParams, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ContinueWatchingLaneResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.GetContinueWatchingData,
        monitoringParams = monitoringParams,
    ) { request ->
        // The block posts the lane's request (its first 25 items); no token sends no bearer.
        request.continueWatchingBlock(accessToken ?: ServiceResult(Sam3LoggedOutResponse), params, mpxToken.orEmpty(), context)
    }

    /**
     * Reported under InitCusMigration. The migration params are posted as JSON and the answer is
     * read as InitMigrationResponse; mpx and device tokens are never sent.
     */
    override suspend fun fetchPromotionList(context: ServiceClientContextVod, params: InitMigrationParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<InitMigrationResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.InitCusMigration,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            // allowEmptySuccess stays off here, so a blank successful body fails to decode, and
            // withMetaInfo logs that failure and rethrows it.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, mpxToken = null, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<InitMigrationResponse>()
        }
    }

    /**
     * Both the login and the mpx token go to ProductSuggestionsFetch; monitoring files the call
     * under GetProductSuggestions.
     */
    override suspend fun fetchCpdsItem(context: ServiceClientContextVod, params: ProductSuggestionsParams, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ProductSuggestionsV2> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.GetProductSuggestions,
        monitoringParams = monitoringParams,
    ) { request ->
        // GETs the suggestions link with the bearer and mpx token; a body that does not read gives no suggestions.
        ProductSuggestionsFetch(accessToken, params, mpxToken, context)(request)
    }

    /** The product suggestions as the client posted them itself (the params as JSON); [ProductSuggestionsFetch] sends them now. */
    private suspend fun postProductSuggestions(request: SystemMonitorRequest, context: ServiceClientContextVod, params: ProductSuggestionsParams, accessToken: ServiceResult<AccessToken>?, mpxToken: String?): ServiceResult<ProductSuggestionsV2> =
        withMetaInfo(accessToken) {
            // mpxToken is passed positionally as the second argument of buildHeaders, which is its
            // mpxToken parameter.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, mpxToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<ProductSuggestionsV2>()
        }

    /**
     * Fetches a resource conditionally, follows redirects, and adds telemetry to lane-like answers
     * that arrived without it.
     */
    override suspend fun fetchResourceIfModified(context: ServiceClientContextVod, params: GetResourceParams, lastResponse: ResourceBaseResponse?, lastETag: String?, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse> {
        val res = fetchResource(context, params, lastResponse, lastETag, accessToken, mpxToken, monitoringParams)
        val response = res.data
        // A redirect is followed by recursing with only the url replaced. lastResponse and
        // lastETag carry over unchanged, and each hop is its own measured fetchResource call.
        // Recursion stops at the first answer that is not a RedirectResponse, or when a call
        // throws.
        if (response is RedirectResponse) {
            val redirectParams = params.copy(url = response.redirectUrl)
            return fetchResourceIfModified(context, redirectParams, lastResponse, lastETag, accessToken, mpxToken, monitoringParams)
        }
        // Responses without telemetry get one parsed from the requested URL
        try {
            // Four response types are checked in turn. An answer that already has telemetry, or is
            // of another type, falls through to return res unchanged. Each copy keeps
            // res.serviceData, so the fetch's cache metadata stays with the patched body.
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
            // parsePage can throw when the matched text is not a number. The failure is reported
            // under the caller's codeID, or GetResource when that is null, and the unpatched
            // result is returned instead of failing the fetch.
            SystemMonitoringEvents.reportError(e, getClassId(), (monitoringParams.codeID ?: CodeIDs.GetResource), monitoringParams.parameterContext)
        }
        return res
    }

    /**
     * Monitored as PurchaseFinish; the login and the mpx token are handed to PurchaseFinishFlow.
     */
    override suspend fun fetchRecommendations(context: ServiceClientContextVod, params: PurchaseFinishParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseFinishResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.PurchaseFinish,
        monitoringParams = monitoringParams,
    ) { request ->
        // A finish answered with anything but 200 is a payment error.
        PurchaseFinishFlow(accessToken, params, mpxToken, context)(request)
    }

    /** The purchase finish as the client posted it itself (the params as JSON); [PurchaseFinishFlow] sends it now. */
    private suspend fun postPurchaseFinish(request: SystemMonitorRequest, context: ServiceClientContextVod, params: PurchaseFinishParams, accessToken: ServiceResult<LoginResult>?, mpxToken: String?): ServiceResult<PurchaseFinishResponse> =
        withMetaInfo(accessToken) {
            // The finish body is read as PurchaseFinishResponse; a blank successful body fails to
            // decode because allowEmptySuccess stays off.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, mpxToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<PurchaseFinishResponse>()
        }

    /**
     * GETs the URL as given and hands back the raw RestResponse, since withoutContent returns the
     * response itself when T is RestResponse. With allowOptionalContent, an error status that
     * withServerError let through is returned rather than thrown. The exception is 401, which
     * withMetaInfo turns into an access error.
     */
    override suspend fun fetchUrlContent(
        context: ServiceClientContextVod,
        url: String,
        accessToken: ServiceResult<AccessToken>?,
        monitoringParams: SystemMonitoringParameter
    ): ServiceResult<RestResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.GetArticlePageQRCode,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            // A malformed url makes URI throw URISyntaxException. That is not an IOException, so
            // it passes through withServerError unchanged; the same holds for every URI built
            // inside these callbacks.
            it.withServerError { with(request) { RestClient.getEx(URI(url),
                request.buildHeaders(accessToken, mpxToken = null, context = context),
            ) } }
                .withoutContent(allowOptionalContent = true)
        }
    }

    /**
     * Monitored as UpdateThemeChannelSubscription. The raw answer comes from
     * ThemeSubscriptionRequestContinuation inside withServerError, so a server error still fails
     * the call.
     */
    override suspend fun updateThemeChannelSubscription(context: ServiceClientContextVod, params: ThemeChannelSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.UpdateThemeChannelSubscription,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            val action: MutableSet<String?> = HashSet()
            action += "updateThemeChannelSubscription"
            action += "updatePersonalizationSubscription"
            // Add subscribes with a PUT on the channel's URL, anything else unsubscribes with a DELETE.
            MetaInfoSourceData(it.withServerError { ThemeSubscriptionRequestContinuation(params, request, accessToken, context) }, ThemeSubscriptionNoOpCallback)
        }
    }

    /**
     * No withMetaInfo call appears in this method; whatever SubscriptionFetchContinuation yields
     * is what the monitoring wrapper returns.
     */
    override suspend fun updatePersonalizationOption(context: ServiceClientContextVod, params: PersonalizationOptionSubscriptionUpdateParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.UpdatePersonalizationSubscription,
        monitoringParams = monitoringParams,
    ) { request ->
        SubscriptionFetchContinuation(request, accessToken, params, context)
    }

    /**
     * Monitored as EntitySearch; the result type is nullable, which is what makes
     * allowEmptySuccess's null valid.
     */
    override suspend fun fetchSubPage(context: ServiceClientContextVod, params: EntitySearchParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse?> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.EntitySearch,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            // Posts the query with its extras (EntitySearchRequest); an empty successful body is
            // accepted instead of being treated as a parse failure.
            it.withServerError(EntitySearchRequest(request, params, accessToken, null, context)).withContent<ResourceBaseResponse?>(allowEmptySuccess = true)
        }
    }

    /** The entity search as the client posted it itself (the params as JSON); [EntitySearchRequest] sends it now. */
    private suspend fun postEntitySearch(request: SystemMonitorRequest, context: ServiceClientContextVod, params: EntitySearchParams, accessToken: ServiceResult<AccessToken>?): ServiceResult<ResourceBaseResponse?> =
        withMetaInfo(accessToken) {
            // Headers carry the bearer, serial, call id and session id, but no mpx or device
            // token; an empty successful answer reads as null instead of failing.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<ResourceBaseResponse?>(allowEmptySuccess = true)
        }

    /**
     * Reported under GetTeaser. A plain GET with headers only: no query parameters and no body.
     */
    override suspend fun fetchTeaser(context: ServiceClientContextVod, params: GetTeaserParams, accessToken: ServiceResult<AccessToken>?, monitoringParams: SystemMonitoringParameter): ServiceResult<TeaserGridItem?> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.GetTeaser,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            val def = URI(params.url)
            it.withServerError { with(request) { RestClient.getEx(
                def,
                request.buildHeaders(accessToken, context = context),
            ) } }.withContent<TeaserGridItem?>(allowEmptySuccess = true)
        }
    }

    /**
     * Reported under PurchaseInit; only the login goes to PurchaseInitFlow, with no mpx token.
     */
    override suspend fun fetchPageLanes(context: ServiceClientContextVod, params: PurchaseInitParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseInitResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.PurchaseInit,
        monitoringParams = monitoringParams,
    ) { request ->
        PurchaseInitFlow(accessToken, params, context)(request)
    }

    /** The purchase init as the client posted it itself (the params as JSON); [PurchaseInitFlow] sends it now. */
    private suspend fun postPurchaseInit(request: SystemMonitorRequest, context: ServiceClientContextVod, params: PurchaseInitParams, accessToken: ServiceResult<LoginResult>?): ServiceResult<PurchaseInitResponse> =
        withMetaInfo(accessToken) {
            // Reads the init answer as PurchaseInitResponse; the headers carry the bearer but no
            // mpx or device token.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<PurchaseInitResponse>()
        }

    /**
     * Here the whole withMetaInfo callback is a PurchaseStartResultHandler object rather than a
     * lambda; withMetaInfo invokes it with a fresh MetaInfoScope.
     */
    override suspend fun fetchLaneItems(context: ServiceClientContextVod, params: PurchaseStartParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<PurchaseStartResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.PurchaseStart,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken, PurchaseStartResultHandler(request, params, accessToken, context))
    }

    /** The purchase start as the client posted it itself (the params as JSON); [PurchaseStartResultHandler] sends it now. */
    private suspend fun postPurchaseStart(request: SystemMonitorRequest, context: ServiceClientContextVod, params: PurchaseStartParams, accessToken: ServiceResult<LoginResult>?): ServiceResult<PurchaseStartResponse> =
        withMetaInfo(accessToken) {
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withContent<PurchaseStartResponse>()
        }

    /**
     * withMetaInfo gets no token, so a 401 answer always ends as AnonymousAccessDenied with reason
     * TokenNull and version MetaInfoVersion.zero().
     */
    override suspend fun fetchFromUrlTemplate(urlTemplate: String, code: String, monitoringParams: SystemMonitoringParameter): ServiceResult<RestResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.GetLoginQRCodeURL,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo<RestResponse>(null) {
            // Every occurrence of the {#code#} placeholder is replaced. For example, the template
            // "…/login/{#code#}" with code "AB12" becomes "…/login/AB12". A template without the
            // placeholder is requested unchanged.
            val urlString = urlTemplate.replace("{#code#}", code)
            // getEx gets the URI alone, so no bearer, call id or session id header is sent. The
            // raw response is returned, error statuses included, unless it is 5xx or 401.
            it.withServerError { with(request) { RestClient.getEx(URI(urlString)) } }.withoutContent(allowOptionalContent = true)
        }
    }

    /**
     * Monitored as UpdateFenveLor; the continuation's result is returned without a withMetaInfo
     * call in this method.
     */
    override suspend fun performAction(context: ServiceClientContextVod, params: UpdateFenveLorParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.UpdateFenveLor,
        monitoringParams = monitoringParams,
    ) { request ->
        // PUTs the bar's new order to its personalization link.
        FenveLorFetchContinuation(request, accessToken, params, context)
    }

    /** The bar's new order as the client posted it itself (the sort as JSON); [FenveLorFetchContinuation] sends it now. */
    private suspend fun postFenveLorSort(request: SystemMonitorRequest, context: ServiceClientContextVod, params: UpdateFenveLorParams, accessToken: ServiceResult<LoginResult>?): ServiceResult<Unit> =
        withMetaInfo(accessToken) {
            // Only params.body is serialized, with the FenveLorSortInput serializer named
            // explicitly, so the url and the other fields of params stay out of the request body.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(FenveLorSortInput.serializer(), params.body))
            ) } }.withoutContent(allowOptionalContent = true)
        }

    /**
     * Posts the bookmark params as JSON under CodeIDs.UpdateBookmark. allowOptionalContent skips
     * the error-status check, so any answer that clears withServerError and is not 401 succeeds.
     */
    override suspend fun submitFeedback(context: ServiceClientContextVod, params: UpdateBookmarkParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.UpdateBookmark,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withoutContent(allowOptionalContent = true)
        }
    }

    /**
     * Monitoring files this call under SetFTUFinishedDate. As in submitFeedback, the params are
     * posted as JSON and any non-5xx, non-401 answer counts as success.
     */
    override suspend fun submitRating(context: ServiceClientContextVod, params: SubmitRatingParams, accessToken: ServiceResult<LoginResult>?, monitoringParams: SystemMonitoringParameter): ServiceResult<Unit> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = CodeIDs.SetFTUFinishedDate,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId), JsonContent(client.encodeToString(params))
            ) } }.withoutContent(allowOptionalContent = true)
        }
    }

    /**
     * The caller's monitoringParams.codeID takes precedence; GetResourceInternal is used only when
     * it is null.
     */
    private suspend fun fetchResource(context: ServiceClientContextVod, params: GetResourceParams, lastResponse: ResourceBaseResponse?, lastETag: String?, accessToken: ServiceResult<AccessToken>?, mpxToken: String?, monitoringParams: SystemMonitoringParameter): ServiceResult<ResourceBaseResponse> = SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = getClassId(),
        codeID = monitoringParams.codeID ?: CodeIDs.GetResourceInternal,
        monitoringParams = monitoringParams,
    ) { request ->
        withMetaInfo(accessToken) {
            // lastETag goes out as If-None-Match and the episode id as a query parameter next to
            // the call id. lastResponse serves as the 304 fallback only when lastETag is non-null
            // and params.disableCache is false. For example, lastETag "v7" with caching on and a
            // 304 answer returns lastResponse. With disableCache set, the 304 body is decoded
            // instead.
            it.withServerError { with(request) { RestClient.postEx(URI(params.url),
                request.buildHeaders(accessToken, mpxToken, eTag = lastETag, context = context),
                VoDResourceBaseParams.buildQueryParams(callId = request.callId, episodeId = params.episodeId), JsonContent(client.encodeToString(params))
            ) } }.withContent<ResourceBaseResponse>(
                    defaultResponse = lastResponse.takeIf { lastETag != null && !params.disableCache },
                )
        }
    }

    /**
     * Derives the telemetry flex id from the requested url with the shared regex, preferring
     * capture group 6 over group 3.
     */
    private fun parsePage(url: String): Telemetry {
        val match = regex.find(url)
        val primaryId = match?.groups?.get(6)?.value
        // Group 3 is consulted only when group 6 is missing. regex.find then runs a second time on
        // the same url, so both lookups see the same match; with no match at all, flexId ends up
        // null.
        val flexIdText = primaryId ?: regex.find(url)?.groups?.get(3)?.value
        // toInt throws NumberFormatException on non-digit or out-of-range text, and
        // fetchResourceIfModified catches it. Example: with group 6 absent and group 3 "1234", the
        // result is Telemetry(flexId = 1234).
        val flexId = flexIdText?.toInt()
        return Telemetry(flexId = flexId)
    }

    companion object {
        /**
         * ignoreUnknownKeys lets answers carry fields the models lack without failing to decode;
         * the same instance encodes every request body.
         */
        internal val client = Json { ignoreUnknownKeys = true }

    /**
     * Builds the headers in a fixed order: Authorization, device authorization, mpx pass-through,
     * STB serial, call id, If-None-Match, session id. Each optional header is dropped when its
     * value is null or blank; only the session id is always added.
     */
    internal fun SystemMonitorRequest.buildHeaders(
        accessToken: ServiceResult<out AccessToken>? = null,
        mpxToken: String? = null,
        deviceToken: String? = null,
        eTag: String? = null,
        context: ServiceClientContextVod,
    ): List<Pair<String, String>> {
        val headerList = ArrayList<Pair<String, String>>()
        val token = accessToken?.data?.accessToken
        // Only emptiness is checked here, unlike the blank checks below. A null result, null data
        // or empty token sends no Authorization, while a whitespace-only token is still sent as a
        // bearer.
        if (token?.isNotEmpty() == true) headerList.add(HttpHeaders.Authorization.value to "Bearer $token")
        if (deviceToken != null && !deviceToken.isBlank())
            // The device token is quoted inside a TAuth value: token "abc" gives TAuth
            // realm="device",device_token="abc".
            headerList.add(HttpHeaders.DtDeviceAuthorization.value to "TAuth realm=\"device\",device_token=\"$deviceToken\"")
        if (mpxToken != null && !mpxToken.isBlank()) headerList.add(HttpHeaders.DtMpxAuthPassThrough.value to mpxToken)
        if (!context.deviceId.isBlank()) headerList.add(HttpHeaders.DtStbSerialNumber.value to context.deviceId)
        // The call id comes from the monitoring request this function extends, so the header
        // matches the callId query parameter the callers add.
        if (!this.callId.isBlank()) {
            headerList.add(HttpHeaders.DtCallId.value to this.callId)
        }
        if (eTag != null && !eTag.isBlank()) headerList.add(HttpHeaders.IfNoneMatch.value to eTag)
        // The session id is read from SystemMonitoringEvents at call time, so each request carries
        // whatever session is current then.
        headerList.add(HttpHeaders.DtSessionId.value to SystemMonitoringEvents.sessionId)
        return headerList
    }
    
    /**
     * The answer's body read as T when withMetaInfo asks for it. A 304 answers with
     * defaultResponse (the response the ETag was sent for); with allowEmptySuccess an empty body
     * of a successful answer reads as null.
     */
    private inline fun <reified T> RestResponse.withContent(defaultResponse: T? = null, allowEmptySuccess: Boolean = false): MetaInfoSourceData<T> =
        MetaInfoSourceData(this, {
            // This reader runs only when withMetaInfo invokes it, after the status has been
            // checked for 401.
            val text = responseText
            // Cases are tried in order, so a 304 with a default wins over the empty-body rule.
            // Every other answer, including a null body decoded as "", goes to the client Json,
            // and an unreadable body throws there.
            when {
                // A 304 yields defaultResponse only when one was given; a 304 without it falls
                // through to decoding.
                statusCode == HttpStatusCodes.NotModified && defaultResponse != null -> defaultResponse
                // The unchecked null as T holds because every caller passing allowEmptySuccess
                // asks for a nullable T. An error status with an empty body is still decoded, and
                // fails.
                allowEmptySuccess && !statusCode.isError && text.isNullOrBlank() -> null as T
                else -> client.decodeFromString<T>(text ?: "")
            }
        })

    /**
     * An answer whose body is not read: its value is the response itself where the caller asks
     * for RestResponse, else Unit. An error status fails the call unless allowOptionalContent,
     * where any answer that came through withServerError is taken.
     */
    private inline fun <reified T> RestResponse.withoutContent(allowOptionalContent: Boolean = false): MetaInfoSourceData<T> =
        MetaInfoSourceData(this, {
            // Because withMetaInfo handles 401 before invoking this reader, the throw covers the
            // other error statuses; a 5xx never reaches here, since withServerError already threw.
            if (!allowOptionalContent && statusCode.isError) throw VodServerError(responseText.orEmpty())
            (if (T::class == RestResponse::class) this else Unit) as T
        })

    /**
     * Runs the request callback, maps a 401 to an access error, and otherwise reads the body and
     * attaches cache metadata.
     */
    internal suspend fun <T> withMetaInfo(
        accessToken: ServiceResult<out AccessToken>?,
        cb: suspend (MetaInfoScope) -> MetaInfoSourceData<T>,
    ): ServiceResult<T> {
        // Taken before cb runs, so ServiceData.requestTime marks when the request started, not
        // when the answer arrived.
        val requestTime = Date()
        // cb performs the HTTP call and returns the raw answer with its still-unread body reader.
        // Exceptions from cb, such as network errors or VodServerError, propagate unchanged.
        val sourceData = cb(MetaInfoScope())
        val restResponse = sourceData.responseJson
        val body = sourceData.response
        val disableCache = sourceData.disableCache
        when (restResponse.statusCode) {
            HttpStatusCodes.Unauthorized -> {
                val version = accessToken?.serviceData?.version
                val token: String? = accessToken?.data?.accessToken

                // No token means the call went out without a bearer, so it fails as
                // AnonymousAccessDenied with TokenNull. The version falls back to
                // MetaInfoVersion.zero() when the login result carried no service data.
                if (token == null) {
                    throw AnonymousAccessDenied(
                        version ?: MetaInfoVersion.zero(),
                        reason = AnonymousAccessDenied.AccessDeniedReason.TokenNull,
                    )

                }
                // An empty token was not sent as a bearer either, since buildHeaders skips it, and
                // it gets its own reason, TokenEmpty.
                if (token.isEmpty()) {
                    throw AnonymousAccessDenied(version ?: MetaInfoVersion.zero(), reason = AnonymousAccessDenied.AccessDeniedReason.TokenEmpty)
                }
                // With a real token, the body is read only to attach it to the error. A read
                // failure, or a body that is not a ResourceBaseResponse, leaves failedResponse
                // null.
                val failedResponse = runCatching {
                    body.invoke()
                }.getOrNull() as? ResourceBaseResponse
                val errorVersion = version ?: MetaInfoVersion.zero()
                throw VodAuthenticationRequiredError(failedResponse, errorVersion)

            }

            else -> {
                // Any other status, 304 included, runs the body reader.
                val result = runCatching {
                    body.invoke()
                }
                // A reader failure is logged through tryCatchLog under tag and then rethrown by
                // getOrThrow, so the call still fails.
                val data: T = result.onFailure { Result.failure<Any>(it).tryCatchLog(tag) }.getOrThrow()
                val statusCode = restResponse.statusCode

                val expires = restResponse.cacheDirectivesDate
                // Only the first ETag header value is kept; it is null when the header is absent
                // or has no values.
                val eTag: String? = restResponse.headers?.get(HttpHeaders.ETag.value)?.firstOrNull()
                // disableCache comes from the source data built by the callback, not from the
                // request params.
                val serviceData = ServiceData(
                    requestTime = requestTime,
                    statusCode = statusCode,
                    disableCache = disableCache,
                    expires = expires,
                    eTag = eTag,
                )

                // The body and its ServiceData travel together; fetchResourceIfModified reuses
                // this serviceData when it patches telemetry into the body.
                return ServiceResult(data, serviceData)
            }
        }
    }
    }
}
