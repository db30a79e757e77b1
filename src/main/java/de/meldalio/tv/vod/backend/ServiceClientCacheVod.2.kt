package de.meldalio.tv.vod.backend

import account.AccessToken
import account.LoginResult
import meta.info.cache.ServiceResult
import app.lanes.GetTeaserParams
import commerce.PurchaseFinishParams
import app.commerce.PurchaseFinishResponse
import commerce.PurchaseInitParams
import app.commerce.PurchaseInitResponse
import commerce.PurchaseStartParams
import app.commerce.PurchaseStartResponse
import de.meldalio.rxjava.combineLatest2
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.vod.model.tvhs.TeaserLink
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import migration.InitMigrationParams
import migration.InitMigrationResponse
import app.monitoring.context.SystemMonitoringParameter
import vod.output.ResourceBaseResponse

/**
 * Holds the Rx mapper and subscriber types for the purchase, migration and price-list calls; each
 * one wraps a single service call or result handler.
 */
class ServiceClientCacheVod {
    companion object {

        class PurchaseInitMapper(private val serviceContext: ServiceClientContextVod,
                                 private val params: PurchaseInitParams,
                                 private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<LoginResult>, ObservableSource<ServiceResult<PurchaseInitResponse>>> {

            /**
             * Each login result passed to the operator starts one purchase-init request carrying
             * the params and monitoring given at construction.
             */
            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<ServiceResult<PurchaseInitResponse>> {
                return fetchPurchaseInit(accessToken)
            }

            private fun fetchPurchaseInit(accessToken: ServiceResult<LoginResult>): Observable<ServiceResult<PurchaseInitResponse>> {
                // The service call runs inside the suspend block, once for each login result given
                // to apply.
                return Uc.b_2.fromSuspend {
                    serviceContext.serviceClient.fetchPageLanes(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        object PurchaseInitSubscriber : Consumer<ServiceResult<PurchaseInitResponse>> {

            override fun accept(t: ServiceResult<PurchaseInitResponse>) {
                handlePurchaseInit(t)
            }

            private fun handlePurchaseInit(it: ServiceResult<PurchaseInitResponse>) {
                // Every purchase-init result calls refreshAll with the version from its
                // serviceData.
                refreshAll(it.serviceData.version)
            }
        }

        class PurchaseStartMapper(private val serviceContext: ServiceClientContextVod,
                                  private val params: PurchaseStartParams,
                                  private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<LoginResult>, ObservableSource<ServiceResult<PurchaseStartResponse>>> {

            override fun apply(accessToken: ServiceResult<LoginResult>): ObservableSource<ServiceResult<PurchaseStartResponse>> {
                return fetchPurchaseStart(accessToken)
            }

            private fun fetchPurchaseStart(accessToken: ServiceResult<LoginResult>): Observable<ServiceResult<PurchaseStartResponse>> {
                return Uc.b_2.fromSuspend {
                    serviceContext.serviceClient.fetchLaneItems(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        class PurchaseFinishMapper(private val serviceContext: ServiceClientContextVod,
                                   private val params: PurchaseFinishParams,
                                   private val monitoring: SystemMonitoringParameter
        ) : Function<Pair<ServiceResult<LoginResult>, String?>, ObservableSource<ServiceResult<PurchaseFinishResponse>>> {

            /**
             * The first element is the login result; the nullable second string is passed through
             * unchanged as its own argument to the service call.
             */
            override fun apply(input: Pair<ServiceResult<LoginResult>, String?>): ObservableSource<ServiceResult<PurchaseFinishResponse>> {
                return fetchPurchaseFinish(input)
            }

            private fun fetchPurchaseFinish(input: Pair<ServiceResult<LoginResult>, String?>): Observable<ServiceResult<PurchaseFinishResponse>> {
                return Uc.b_2.fromSuspend {
                    serviceContext.serviceClient.fetchRecommendations(serviceContext, params, input.first, input.second, monitoring)
                }
            }
        }

        object PurchaseFinishSubscriber : Consumer<ServiceResult<PurchaseFinishResponse>> {

            override fun accept(t: ServiceResult<PurchaseFinishResponse>) {
                handlePurchaseFinish(t)
            }

            private fun handlePurchaseFinish(it: ServiceResult<PurchaseFinishResponse>) {
                // As with purchase init, a finished purchase calls refreshAll with the response's
                // version.
                refreshAll(it.serviceData.version)
            }
        }

        class CusMigrationMapper(private val serviceContext: ServiceClientContextVod,
                                 private val params: InitMigrationParams,
                                 private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<AccessToken>, ObservableSource<ServiceResult<InitMigrationResponse>>> {

            override fun apply(accessToken: ServiceResult<AccessToken>): ObservableSource<ServiceResult<InitMigrationResponse>> {
                return fetchCusMigration(accessToken)
            }

            private fun fetchCusMigration(accessToken: ServiceResult<AccessToken>): Observable<ServiceResult<InitMigrationResponse>> {
                return Uc.b_2.fromSuspend {
                    serviceContext.serviceClient.fetchPromotionList(serviceContext, params, accessToken, monitoring)
                }
            }
        }

        class ListPricingMapper(
            private val serviceContext: ServiceClientContextVod,
            private val monitoring: SystemMonitoringParameter
        ) : Function<ServiceResult<ResourceBaseResponse>, ObservableSource<ServiceResult<ResourceBaseResponse>>> {

            override fun apply(
                input: ServiceResult<ResourceBaseResponse>
            ): ObservableSource<ServiceResult<ResourceBaseResponse>> {
                return fetchPriceList(input)
            }

            // Resolves each TeaserLink of the grid to its teaser item; links that cannot be resolved are dropped.
            private fun fetchPriceList(
                input: ServiceResult<ResourceBaseResponse>
            ): Observable<ServiceResult<ResourceBaseResponse>> {
                // Held in a val so the smart casts in the when blocks here and when the copy is
                // built both apply.
                val data = input.data
                // Other response types, or grids whose items are null, pass through unchanged.
                val gridItems = when (data) {
                    is UnstructuredGridResponse -> {
                        data.items
                    }

                    is UnstructuredGridLaneResponse -> {
                        data.items
                    }

                    else -> null
                } ?: return Observable.just(input)
                // Each TeaserLink is paired with its position in the grid. With no links, takeIf
                // yields null and the input is emitted as is. Each lookup emits at most one pair
                // because of take(1).
                return gridItems.mapIndexedNotNull { index, item -> if (item is TeaserLink) item to index else null }
                    .takeIf(List<*>::isNotEmpty)
                    ?.map { (item: TeaserLink, index: Int) ->
                        item.details?.text?.let { text ->
                            getTeaserGridItems(
                                serviceContext,
                                GetTeaserParams(text),
                                monitoring
                            ).map { resource -> index to resource.data.takeIf { it.id != null } }
                                .take(1)
                                .onErrorReturn {
                                    // A failed lookup becomes a null entry rather than an error,
                                    // so one bad link does not fail the whole grid. A link with no
                                    // details text or a teaser without an id also maps to null.
                                    index to null
                                }
                        } ?: Observable.just(index to null)
                    }
                    ?.let { sources -> Uc.b_2.combineLatest2(sources) }
                    ?.map { responses ->
                        val teasersMap = responses.toMap()
                        // Other items keep their order; links are swapped for their teaser or
                        // dropped when null. Example: [A, L1, B, L2] with only L1 resolved gives
                        // [A, T1, B].
                        val items = gridItems.mapIndexedNotNull { index, item ->
                            if (item is TeaserLink) teasersMap[index] else item
                        }
                        // Only the content items are replaced; serviceData is copied from the
                        // input.
                        ServiceResult(
                            when (data) {
                                is UnstructuredGridResponse -> data.copy(
                                    content = data.content.copy(items = items)
                                )
                                is UnstructuredGridLaneResponse -> data.copy(content = data.content.copy(items = items))
                                else -> data
                            },
                            input.serviceData
                        )
                    }
                    ?: Observable.just(input)
            }
        }
    }

}
