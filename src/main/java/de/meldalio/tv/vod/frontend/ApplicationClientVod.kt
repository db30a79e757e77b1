package de.meldalio.tv.vod.frontend

import app.clientconfig.DcmRepositories
import app.commerce.ProductSuggestionsParams
import mymovies.DeleteFromMyMoviesParams
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import app.config3.VodBaseConfiguration
import app.config3.VodConfiguration
import app.ftu2.FirstTimeUsageInfo
import app.lanes.GetResourceParams
import app.lanes.GetTeaserParams
import app.lanes.LanePage
import app.lanes.PersonalizationOptionSubscriptionUpdateParams
import app.lanes.SubPageStage
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.lanes.UpdateBookmarkParams
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.model.tvhs.MenuResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import dnscache.RestResponse
import dnscache.RestClientOptions
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.net.http.client.RestClient
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.cts.backend.parseSmil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import tvhs.model.ContinueWatchingRequestItem
import tvhs.model.FenveLorResponse
import tvhs.model.FenveLorSortInput
import tvhs.model.FirstTimeUsageFlowResponse
import tvhs.model.FTUPageResponse as FtuPageResponse
import vod.output.ResourceBaseResponse
import java.net.URI

/**
 * The VOD frontend client that pages, players and mappers call through its companion
 * (ApplicationClientVod.loadUrl, .fetchResource, ...). Its request members hand on to the VOD
 * caches (ServiceClientCacheVod) with the registered context (ServiceClientContextVod.instance),
 * and take their URLs from the VOD configuration (ServiceClientCacheConfiguration).
 */
class ApplicationClientVod {
    companion object {
        // @{ Resources by URL: every resource answer goes through the resource cache.
        fun loadUrl(url: String, monitoringParameter: SystemMonitoringParameter, isAnonymous: Boolean = false): Observable<ServiceResult<ResourceBaseResponse>> =
            ServiceClientCacheVod.getDetail(ServiceClientContextVod.instance, GetResourceParams(url, isAnonymous), monitoringParameter)

        fun fetchResource(url: String, monitoringParameter: SystemMonitoringParameter) = loadUrl(url, monitoringParameter)

        /** The VOD details of the given content ids (by the configuration's detail link template). */
        fun loadVodMetadata(ids: List<String>, monitoringParameter: SystemMonitoringParameter): Observable<ServiceResult<List<VodDetailsResponse>>> =
            if (ids.isEmpty()) Observable.just(ServiceResult(emptyList()))
            else ServiceClientCacheConfiguration.fetchVodConfiguration(DcmRepositories.factory.configurationModel(), monitoringParameter)
                .take(1).map { it.data }.switchMap(ManyVodDetailsLoader(monitoringParameter, ids))

        fun loadResource(url: String, isAnonymous: Boolean = false, monitoringParams: SystemMonitoringParameter) =
            loadUrl(url, monitoringParams, isAnonymous)

        fun request(url: String, monitoringParams: SystemMonitoringParameter) = loadUrl(url, monitoringParams)

        /** The SMIL playlist of a VOD playback url (its stream, licence and error), read with the player's client options. */
        fun requestSmilInfo(url: String, options: RestClientOptions): Observable<SmilInfo> = Observables.fromSuspend {
            parseSmil(RestClient.executeToStream(URI(url), requestParams = listOf("format" to "SMIL", "formats" to "MPEG-DASH"), options = options).responseText.orEmpty())
        }

        fun requestResource(url: String, monitoringParameter: SystemMonitoringParameter) = loadUrl(url, monitoringParameter)

        fun loadLane(url: String, sysMonParam: SystemMonitoringParameter) = loadUrl(url, sysMonParam)

        /** The teaser a teaser link points at (the VOD cache's teaser lookup, as the grid's teaser links use). */
        fun loadTeaser(url: String, monitoringParams: SystemMonitoringParameter) =
            ServiceClientCacheVod.getTeaserGridItems(ServiceClientContextVod.instance, GetTeaserParams(url), monitoringParams)

        /** A product offer read from its link (the detail page's product "id" is the offer's link). */
        fun getProduct(productUrl: String, monitoringParams: SystemMonitoringParameter) = loadUrl(productUrl, monitoringParams)

        /** The product information of an offer's link, for one episode when episodeId is given. */
        fun getProductInformation(productUrl: String, episodeId: String?, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ResourceBaseResponse>> =
            ServiceClientCacheVod.getDetail(ServiceClientContextVod.instance, GetResourceParams(productUrl, episodeId = episodeId), monitoringParams)

        fun fetchUnstructuredGrid(url: String, monitoring: SystemMonitoringParameter) = loadUrl(url, monitoring)

        fun fetchButtons(url: String, monitoringParams: SystemMonitoringParameter) = loadUrl(url, monitoringParams)

        fun fetchUrlContent(url: String, systemMonitoring: SystemMonitoringParameter) = loadUrl(url, systemMonitoring)

        /** The first-time usage flow at url; answers of another type are dropped. */
        fun getFlow(url: String, monitoringParams: SystemMonitoringParameter): Observable<FirstTimeUsageFlowResponse> =
            loadUrl(url, monitoringParams).map { it.data }.ofType(FirstTimeUsageFlowResponse::class.java)

        /** One page of the first-time usage flow; answers of another type are dropped. */
        fun fetchPage(url: String, monitoringParams: SystemMonitoringParameter): Observable<FtuPageResponse> =
            loadUrl(url, monitoringParams).map { it.data }.ofType(FtuPageResponse::class.java)

        /** Calls the telemetry URL once; its content is not read. */
        fun sendTelemetry(url: String, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheVod.getUrlContent(ServiceClientContextVod.instance, url, monitoringParams).take(1).map { }

        /** The VOD title the player now plays (its tune step sets it once the stream is tuned); null before any. */
        var currentVodId: String? = null
            private set

        fun setCurrentVod(id: String?, monitoringParams: SystemMonitoringParameter) { currentVodId = id }
        // @}

        // @{ What the VOD configuration names.
        private fun vodConfiguration(monitoringParams: SystemMonitoringParameter): Observable<VodConfiguration> =
            ServiceClientCacheConfiguration.fetchVodConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams).map { it.data }

        private fun vodBaseConfiguration(monitoringParams: SystemMonitoringParameter): Observable<VodBaseConfiguration> =
            ServiceClientCacheConfiguration.fetchVodBaseConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams).map { it.data }

        /** The first-time usage start page and global start date of the configuration. */
        fun isLoggedInPending(monitoringParams: SystemMonitoringParameter): Observable<FirstTimeUsageInfo> =
            vodBaseConfiguration(monitoringParams).map(ConfigToPairMapper)

        /** The VOD details of contentId, from the configuration's VOD detail link. */
        fun getDetails(contentId: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ResourceBaseResponse>> =
            vodConfiguration(monitoringParams).take(1).map(ConfigIdUrlMapper(contentId)).switchMap { loadUrl(it, monitoringParams) }

        /** The VOD details of an intent that names the content only by its id (not by its detail link). */
        fun getDetailsByExternalId(externalId: String, monitoringParams: SystemMonitoringParameter) = getDetails(externalId, monitoringParams)

        /** The purchase wizard's offers: the product suggestions at a purchase button's link. */
        fun getPurchaseWizard(productUrl: String, monitoringParams: SystemMonitoringParameter): Observable<ProductSuggestionsV2> =
            ServiceClientCacheVod.getProductSuggestions(ServiceClientContextVod.instance, ProductSuggestionsParams(productUrl), monitoringParams).map { it.data }

        /** Deletes a usage right (a bought or rented title) at its delete link, as a removal from the user's movies. */
        fun deleteUsageRights(deleteUrl: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<Unit>> =
            ServiceClientCacheVod.getContentRights(ServiceClientContextVod.instance, DeleteFromMyMoviesParams(deleteUrl), monitoringParams)

        /** The VOD details at a player answer's details link ([id]: the link's id is its URL, as `OutputUrl.id` names it). */
        fun getVodDetails(id: String, monitoringParams: SystemMonitoringParameter): Observable<VodDetailsResponse> =
            loadUrl(id, monitoringParams).map { it.data }.ofType(VodDetailsResponse::class.java)

        /** The TV (broadcast) details of bcId with the URL they were read from. */
        fun getBroadcastDetails(bcId: String, monitoringParams: SystemMonitoringParameter): Observable<Pair<String, ResourceBaseResponse>> =
            vodConfiguration(monitoringParams).take(1).switchMap(TvDetailsByIdFetcher(bcId, monitoringParams))

        /** The TV (broadcast) details of a content guid, from the configuration's TV detail link, as the LTV detail page asks. */
        fun fetchByGuid(contentGuid: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<ResourceBaseResponse>> =
            vodConfiguration(monitoringParams).take(1).switchMap { loadUrl(it.tvDetailLinkTemplate.replace("{id}", contentGuid), monitoringParams) }

        /** The TV (broadcast) details at the link an intent brings, as the LTV detail page asks. */
        fun fetchByUrl(url: String, monitoringParams: SystemMonitoringParameter) = loadUrl(url, monitoringParams)

        /** The VOD details of contentId with the URL they were read from, as the analytics payloads take them. */
        fun waitForVodContent(contentId: String, monitoringParams: SystemMonitoringParameter): Observable<Pair<String, ResourceBaseResponse>> =
            vodConfiguration(monitoringParams).take(1).map(ConfigIdUrlMapper(contentId)).switchMap(VodDetailsFetcher(monitoringParams))

        fun resolveUrl(contentId: String, parameters: SystemMonitoringParameter) = waitForVodContent(contentId, parameters)

        fun fetchConfigUrl(contentId: String, parameters: SystemMonitoringParameter) = getDetails(contentId, parameters)

        fun waitForBroadcastDetails(broadcastId: String, monitoringParams: SystemMonitoringParameter) = getBroadcastDetails(broadcastId, monitoringParams)

        fun fetchBroadcast(broadcastId: String, parameters: SystemMonitoringParameter) = getBroadcastDetails(broadcastId, parameters)

        fun contentDetails(contentId: String, monitoringParams: SystemMonitoringParameter) = getBroadcastDetails(contentId, monitoringParams)

        /** The address the QR code of a back-channel login shows: the configured QR template resolved for the login code. */
        fun createLoginUri(backChannelLoginCode: String, monitoringParams: SystemMonitoringParameter): Observable<URI> =
            vodBaseConfiguration(monitoringParams).take(1).switchMap(ConfigUriLoader(backChannelLoginCode, monitoringParams))

        /** A program's TV details, as the EPG asks for them. */
        fun loadDetails(programId: String, monitoringParams: SystemMonitoringParameter) = getBroadcastDetails(programId, monitoringParams)

        /** The details at a content's link, as the load-details demo asks for them. */
        fun loadDetails(url: String, monitoringContext: SystemMonitoringParameter, isAnonymous: Boolean = false) = loadUrl(url, monitoringContext, isAnonymous)

        /** The TV detail link of a listing. */
        fun listingUrl(listingGuid: String, monitoringParams: SystemMonitoringParameter): Observable<String> =
            vodConfiguration(monitoringParams).take(1).map { it.tvDetailLinkTemplate.replace("{id}", listingGuid) }

        /** The help page's menu (the configuration's help menu URL). */
        fun helpMenu(monitoringParams: SystemMonitoringParameter): Observable<MenuResponse> =
            vodConfiguration(monitoringParams).take(1).switchMap(HelpMenuRequestMapper(monitoringParams)).map(ResultUnwrapper).ofType(MenuResponse::class.java)
        // @}

        // @{ The VOD infrastructure (watchlist, my movies, partners), cached under one key.
        fun infrastructure(monitoringParams: SystemMonitoringParameter): Observable<VoDInfrastructure> =
            ServiceClientCacheVod.getInfrastructure(ServiceClientContextVod.instance, monitoringParams).map(ResultUnwrapper2)

        fun observeInfra(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        fun loadVodInfrastructure(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        /** The user's VOD infrastructure (entitlements and profile), as the LTV detail page asks for it. */
        fun observeProfile(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        fun observeInfrastructure(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        fun getInfrastructure(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        fun getVoDInfrastructure(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        /** The account's entitlements are its movies in the infrastructure (VoDInfrastructure.isMyMovieAvailable). */
        fun getEntitlements(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)

        fun observeEntitlements(monitoringParams: SystemMonitoringParameter) = infrastructure(monitoringParams)
        // @}

        // @{ The personal bar (FenveLor) on the configured home URL.
        /** previewAutoMode asks for the bar as automatic sorting would arrange it. */
        fun getFenveLor(previewAutoMode: Boolean, monitoringParams: SystemMonitoringParameter): Observable<FenveLorResponse> =
            vodBaseConfiguration(monitoringParams).take(1).switchMap(PreviewModeRequestMapper(previewAutoMode, monitoringParams)).map(FenveLorResponseMapper)

        /** The personal bar as it stands (its primary and secondary tiles). */
        fun currentTiles(parameter: SystemMonitoringParameter): Observable<FenveLorResponse> = getFenveLor(false, parameter)

        /** Switches the bar to automatic sorting: the bar's auto mode link is deleted. */
        fun setAutoSort(monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            getFenveLor(false, monitoringParams).take(1).map(ServiceIdExtractor).switchMap(DeleteRequestMapper(monitoringParams)).map(ResultIgnorer)

        /** Stores a manual order of the bar's tiles at its personalization link. */
        internal fun setFenveLorSort(sortInput: FenveLorSortInput, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            getFenveLor(false, monitoringParams).take(1).map { it.personalizationSelection?.href.orEmpty() }
                .switchMap(SortRequestMapper(sortInput, monitoringParams)).map(ResultConsumer)
        // @}

        // @{ Grid pages: the stage lanes and the first lanes of a structured grid.
        fun getSubPageStage(url: String, monitoringParams: SystemMonitoringParameter): Observable<SubPageStage> =
            loadUrl(url, monitoringParams).switchMap { LaneMetaLoader(monitoringParams).loadLanesMeta(it) }

        /** Lanes up to the latest lanePrefetchCount are loaded with the page; a larger count loads more (the same count again loads nothing). */
        fun getSubPageLanes(url: String, lanePrefetchCount: Observable<Int>, monitoringParams: SystemMonitoringParameter): Observable<LanePage> =
            Observables.combineLatest(loadUrl(url, monitoringParams), lanePrefetchCount.distinctUntilChanged()).switchMap(LanePageBuilder(monitoringParams)::buildLanePage)

        /** The tiles at a lane's technical tile link (the public value lane's stations). */
        fun buildTiles(tilesUrl: String, monitoringParams: SystemMonitoringParameter) = loadUrl(tilesUrl, monitoringParams)

        /**
         * The continue-watching (play next) lane at tilesUrl for the bookmarked items (the VOD cache's
         * continue-watching lane); system is the age level the lane is asked for (its maxAgeLevel).
         */
        fun fetchPlayNext(tilesUrl: String, items: List<ContinueWatchingRequestItem>, system: Int?, monitoringParams: SystemMonitoringParameter): Observable<ContinueWatchingLaneResponse> =
            ServiceClientCacheVod.getContinueWatchingLane(ServiceClientContextVod.instance, ContinueWatchingParams(tilesUrl, items, system), monitoringParams).map { it.data }

        /**
         * The client options of the continue-watching request for [items] (ContinueWatchingBlock's
         * `options`): no file names one that the items change, so the client's defaults (a guess).
         */
        @Suppress("UNUSED_PARAMETER")
        internal fun headersFor(items: List<ContinueWatchingRequestItem>): RestClientOptions = RestClientOptions()
        // @}

        // @{ Write calls: each goes once, after the account's tokens, and refreshes the caches it changes.
        /** Posts to the watchlist button's link url, which says itself whether it adds or removes (actionType). */
        fun updateWatchlist(url: String, actionType: VoDActionType, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheVod.getLaneItems(ServiceClientContextVod.instance, UpdateBookmarkParams(url), monitoringParams).map(ResultConsumer)

        fun updateThemeChannelSubscription(params: ThemeChannelSubscriptionUpdateParams, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheVod.getThemeChannelSubscription(ServiceClientContextVod.instance, params, monitoringParams).map(ResultConsumer)

        fun updatePersonalizationOption(params: PersonalizationOptionSubscriptionUpdateParams, monitoringParams: SystemMonitoringParameter): Observable<Unit> =
            ServiceClientCacheVod.getPersonalizationSubscription(ServiceClientContextVod.instance, params, monitoringParams).map(ResultConsumer)

        fun updateSubscription(params: PersonalizationOptionSubscriptionUpdateParams, monitoringParams: SystemMonitoringParameter) =
            updatePersonalizationOption(params, monitoringParams)
        // @}

        val articleService = ArticleService

        /** Query parameters of a search sort choice: none without a sort id. */
        fun sortParams(sortId: Int?): List<Pair<String, String>> = sortId?.let { listOf("\$sort" to it.toString()) } ?: emptyList()

        /** The search for query at the configuration's search address (its voice search address for a voice search): SearchRequestMapper's request, the answer unwrapped. */
        fun search(query: String, extras: String?, sortId: Int?, hideUnrated: Boolean, isVoiceSearch: Boolean, monitoringParams: SystemMonitoringParameter): Observable<ResourceBaseResponse> =
            vodConfiguration(monitoringParams).take(1).map { if (isVoiceSearch) it.voiceSearchBaseUrl else it.searchBaseUrl }
                .switchMap(SearchRequestMapper(sortId, query, extras, hideUnrated, monitoringParams)).map { it.data }

        /** Query parameters that limit content to an age rating: none without a limit. */
        fun ageRatingParameters(maxAgeRating: Int?): List<Pair<String, String>> = maxAgeRating?.let { listOf("age" to it.toString()) } ?: emptyList()
    }

    /** Article pages and dialogs, and the QR code images they show. */
    object ArticleService {
        fun getArticle(url: String, monitoringParams: SystemMonitoringParameter) = loadUrl(url, monitoringParams)

        fun getDialogArticle(url: String, isAnonymous: Boolean, monitoringParams: SystemMonitoringParameter) =
            loadUrl(url, monitoringParams, isAnonymous)

        /** The raw answer of the QR code link; its body is the SVG image. */
        fun getQrCode(url: String, monitoringParams: SystemMonitoringParameter): Observable<RestResponse> =
            ServiceClientCacheVod.getUrlContent(ServiceClientContextVod.instance, url, monitoringParams).map { it.data }
    }
}
