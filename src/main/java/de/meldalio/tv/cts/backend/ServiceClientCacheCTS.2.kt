package de.meldalio.tv.cts.backend

import app.clientconfig.DcmRepositories
import clientconfig.observeConfiguration
import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import rx.awaitFirst
import app.tuple.Tuple1
import model.MediaSelector
import cts.model.MediaSelectorParams
import cts.model.UserToken
import cts.model.UserTokenResponse
import de.meldalio.tv.cts.common.CTSSelectorServiceEntitlementValidationError
import dnscache.RestClientOptions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext
import metrics.countOf
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceData
import meta.info.cache.ServiceResult
import service.mapItems
import service.mergeMetaInfoFrom
import recording.GuidWrapper

public class ServiceClientCacheCTS {
  private companion object {
    // Deletes all recordings in parallel and counts the successful deletions.
    private fun deleteListOfRecordings(
      values: List<GuidWrapper>,
      syncSession: SyncSession,
      monitoring: SystemMonitoringParameter
    ): Single<ServiceResult<Int>> = rxSingle {
      withContext(coroutineContext) {
        val results = values.map { value ->
          async {
            // A failed deletion completes empty instead of erroring, so awaitFirst falls back to
            // false. One failure is counted as not deleted and never cancels the sibling deletions
            // or fails the batch.
            deleteRecording(syncSession, value, monitoring)
              .mapItems { true }.onErrorComplete()
              .awaitFirst(ServiceResult(false, ServiceData(version = MetaInfoVersion.default)))
          }
        }.awaitAll()
        // An empty list yields a count of 0. For example, 3 GUIDs with 2 successful deletions give
        // 2, with meta info merged from all three results.
        ServiceResult(results.count { it.data }, results.mergeMetaInfoFrom())
      }
    }
  }

  private object ResultValueMapper : (UserTokenResponse) -> UserToken {
    override fun invoke(p1: UserTokenResponse) = p1.userToken
  }

  /**
   * RxJava 3 forbids null items, so wrapping the result in Tuple1 lets a null token pass through
   * the stream.
   */
  private object ResultWrapMapper :
    io.reactivex.rxjava3.functions.Function<ServiceResult<UserToken>, Tuple1<ServiceResult<UserToken>>> {
    override fun apply(infrastructure: ServiceResult<UserToken>): Tuple1<ServiceResult<UserToken>> {
      return Tuple1(infrastructure)
    }
  }

  private class EntitlementErrorConsumer(private val error: Throwable) : Consumer<Long> {
    override fun accept(result: Long) = reportEntitlementError(result)
    private fun reportEntitlementError(elapsed: Long) {
      logUpdateFailure(
        UpdateReason.Infrastructure,
        (error as CTSSelectorServiceEntitlementValidationError).version,
        error.toString()
      )
    }
  }

  private class MediaSelectorMapper(
    private val session: SyncSession, private val monitoring: SystemMonitoringParameter
  ) :
    io.reactivex.rxjava3.functions.Function<Boolean, ObservableSource<Tuple1<ServiceResult<UserToken>>>> {
    override fun apply(result: Boolean): ObservableSource<Tuple1<ServiceResult<UserToken>>> {
      return if (result) {
        // When true, the infrastructure request is skipped and a Tuple1 holding null is emitted,
        // so downstream receives a null token.
        Observable.just(Tuple1<ServiceResult<UserToken>>(null))
      } else {
        session.getInfrastructure(
          session.authenticationData, monitoring
        ).mapItems(ResultValueMapper).map(ResultWrapMapper)
      }
    }
  }

  private object LogConflictAction : () -> Unit {
    override fun invoke() {
      // Logs under MetaInfoVersion.counter because a conflict has no result to take a version
      // from.
      logServiceResult(MetaInfoVersion.counter, "conflict: deleteRecording")
    }
  }

  private object LogDeleteRecordingConsumer : Consumer<ServiceResult<Unit>> {
    private fun logDeleteRecording(serviceResult: ServiceResult<Unit>) {
      val serviceData = serviceResult.serviceData
      logServiceResult(serviceData.version, "deleteRecording")
    }

    override fun accept(result: ServiceResult<Unit>) = logDeleteRecording(result)
  }

  private class DeleteListLogConsumer(
    private val observable: Boolean, private val value: List<GuidWrapper>
  ) : Consumer<ServiceResult<Int>> {
    private fun logDeleteListResult(serviceResult: ServiceResult<Int>) {
      // Logs only when the flag is set. The logged count is the size of the input list, not the
      // number of successful deletions.
      if (observable) {
        val serviceData = serviceResult.serviceData
        logServiceResult(serviceData.version, "deleteListOfRecordings", countOf(value.size))
      }
    }

    override fun accept(result: ServiceResult<Int>) = logDeleteListResult(result)
  }

  private class InfrastructureMediaMapper(private val monitoring: SystemMonitoringParameter) :
    io.reactivex.rxjava3.functions.Function<Tuple1<ServiceResult<UserToken>>, ObservableSource<Pair<CtsConfiguration, ServiceResult<UserToken>>>> {
    override fun apply(infrastructure: Tuple1<ServiceResult<UserToken>>) =
      observeConfiguration(DcmRepositories.repository, monitoring).map {
        it to infrastructure.v1
      }
  }

  private class MediaSelectorCall(
    private val config: CtsConfiguration,
    private val userToken: ServiceResult<UserToken>,
    private val session: SyncSession,
    private val params: MediaSelectorParams,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend () -> Pair<ServiceResult<MediaSelector>, Int> {
    override suspend fun invoke(): Pair<ServiceResult<MediaSelector>, Int> {
      return mediaSelectorWithConfig(session, params, monitoring, restClientOptions, config, userToken)
    }
  }

  private class ReleaseSelectorCall(
    private val before: Int,
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend () -> Unit {
    override suspend fun invoke() {
      releaseSelector(session, monitoring, restClientOptions, before)
    }
  }

  private class ScopedReleaseSelectorCall(
    private val before: Int,
    private val session: SyncSession,
    private val monitoring: SystemMonitoringParameter,
    private val restClientOptions: RestClientOptions
  ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
      releaseSelectorInBackground(session, monitoring, restClientOptions, before)
    }
  }
}
