/*
 * Sends DET queries as permission-protected broadcasts to the Netflix app package and suspends
 * until a result arrives or time runs out. A one-permit semaphore lets only one query run at a
 * time. Each query stores a CompletableDeferred in pendingRequests, keyed by its GraphQL payload,
 * and pings responseSubject. A debounced subscription on that subject runs checkTimeouts, which
 * fails and removes stale jobs and pings again while any remain, so the sweep repeats until the
 * map is empty.
 */
package app.config

import io.reactivex.rxjava3.subjects.PublishSubject
import android.content.Context
import android.content.Intent
import app.discovery.DiscoveryService
import app.navigation.ResourceIds
import de.meldalio.android.context.AppPackages
import de.meldalio.tv.det.backend.ServiceClientDET
import de.meldalio.util.log.Logger
import det.model.DETIntentResponse
import graphql.GraphQlClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class AndroidServiceClientContextDET(
	appVersion: String? = null,
	serviceClient: DiscoveryService = ServiceClientDET(),
	private val contextCallback: () -> Context
) : GraphQlClient(appVersion, serviceClient) {

	private val timeoutMillis = 5000L
	private val requestLock = Semaphore(1)
	private val pendingRequests = mutableMapOf<String?, DETIntentJob>()
	private val responseSubject = PublishSubject.create<Unit>()

	init {
		// debounce fires only after 5000 ms without a new ping, and retry resubscribes if the
		// chain errors, so the sweep keeps working.
		responseSubject.debounce(5000L, TimeUnit.MILLISECONDS).doOnNext(::checkTimeouts).retry().subscribe()
	}

	private fun checkTimeouts(unit: Unit): Unit = synchronized(pendingRequests) {
		// Example: a job stored at 1000, with the last ping at 1000, is checked at 6000;
		// minTimestamp is 1000 and 1000 < 1000 fails, so the job is removed on the following sweep
		// at 11000.
		val minTimestamp = System.currentTimeMillis() - timeoutMillis

		// Iterate over a copy of the keys, entries are removed inside the loop
		pendingRequests.keys.toList().forEach { key ->
			pendingRequests[key]?.let { job ->
				if (job.timestamp < minTimestamp) {
					Logger.verbose(TAG) { "receiveDETResponse - job (cancelled): $job" }
					job.defer.completeExceptionally(CancellationException("DET request timeout"))
					pendingRequests.remove(key)
				}
			}
		}

		if (pendingRequests.isNotEmpty()) {
			responseSubject.onNext(Unit)
		}
	}

	override suspend fun sendQuery(partnerID: String, graphQLPayload: String, queryCommand: String): DETIntentResponse {
		requestLock.acquire()

		return try {
			withTimeout(timeoutMillis) {
				val result = CompletableDeferred<DETIntentResponse>()

				val intent = Intent("com.netflix.ninja.intent.action.DET_REQUEST").apply {
					`package` = AppPackages.Netflix.packageName
					addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
					putExtra("partnerID", partnerID)
					putExtra("graphQLPayload", graphQLPayload)
					putExtra("queryCommand", queryCommand)
					putExtra("language", contextCallback().getString(ResourceIds.language))
				}
				Logger.verbose(TAG) { "sendDETRequest - intent: $intent" }

				contextCallback().sendBroadcast(intent, "com.netflix.ninja.permission.DET")

				// sendQuery never removes this entry itself, so after withTimeout expires the job
				// stays in the map until a sweep clears it.
				synchronized(pendingRequests) { pendingRequests[graphQLPayload] = DETIntentJob(result, System.currentTimeMillis()) }
				responseSubject.onNext(Unit)

				result.await()
			}
		} finally {
			// This runs in finally, so a timeout or cancellation still frees the single permit for
			// the next query.
			requestLock.release()
		}
	}

}
