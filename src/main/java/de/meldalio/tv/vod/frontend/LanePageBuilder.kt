/*
 * Builds a stream of LanePage values from a structured grid response by fetching the content of
 * its first non-stage lanes concurrently through flatMap. Each result becomes a LaneItem.
 * LaneMerger folds the items through scan, and each gap-free list is emitted as a new LanePage, so
 * the page grows as lanes arrive. Data of another type yields one page with no lanes.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.toObservable
import de.meldalio.tv.vod.backend.ServiceClientVod
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.startWithTimeout
import meta.info.cache.ServiceResult
import app.lanes.LaneItem
import app.lanes.LanePage
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse
import kotlin.time.Duration.Companion.seconds

class LanePageBuilder(private val pageSource: SystemMonitoringParameter) {

  @Suppress("SENSELESS_COMPARISON")
  fun buildLanePage(pair: Pair<ServiceResult<ResourceBaseResponse>, Int>) = pair.run {
    if (first.data is StructuredGridResponse) {
      // scan first emits its empty seed. The filter passes it only when there are no non-stage
      // lanes, including when content is null, which gives a page with an empty lane list.
      val data = first.data as StructuredGridResponse
      // stage lanes are skipped here
      val lanesMetaOriginal = data.content?.lanes?.filter { it.isStage != true } ?: emptyList()
      // Only lanes up to the pair's second value are loaded, counted after stage lanes are
      // removed; with second 2, lanes 0 and 1 load. The result is sorted by index and passed on
      // only once it has no gaps, or when there are no non-stage lanes.
      (lanesMetaOriginal.mapIndexed { index, lane -> index to lane }
          .filter { it.first < second }).toObservable().flatMap {
        // The index is the position among non-stage lanes. With items 0 and 2 merged, the size is
        // 2 and the last index is 2, so that list is held back until 1 arrives.
        val laneIndex = it.first
        val lane = it.second
        val laneLink = lane.laneContentLink?.href
        // My-movies lanes are monitored under their own code ID; all other lanes use the sub-page
        // lanes ID.
        val laneId = when (lane.type) {
          LaneType.TypeMyMovies -> ServiceClientVod.CodeIDs.GetMyMovies
          else -> ServiceClientVod.CodeIDs.GetFenveLorSubPageLanes2
        }
        when {
          laneLink.isNullOrBlank() -> Observable.just(LaneItem(lane, LaneItem.LaneIndex(laneIndex)))
          // Continue-watching lanes keep their link but are never fetched here.
          lane.type == LaneType.TypeContinueWatching -> Observable.just(LaneItem(lane, LaneItem.LaneIndex(laneIndex), laneLink))

          else -> ApplicationClientVod.fetchResource(laneLink!!, monitoringParameter = pageSource.withCodeID(laneId))
              .startWithTimeout(ApplicationClientVod.TAG, ServiceResult(EmptyResponse), 1.seconds)
              .map { LaneItem(lane, LaneItem.LaneIndex(laneIndex), lane.laneContentLink!!.href, it.data) }
              .onErrorReturn { LaneItem(lane, LaneItem.LaneIndex(laneIndex)) }
        }
      }.scan(emptyList(), LaneMerger)
          .filter { origList: List<LaneItem> ->
            lanesMetaOriginal.isEmpty() || (origList.isNotEmpty() && origList.size - 1 == origList.last().index.value)
          }
          .map { listOfLanes: List<LaneItem> ->
            LanePage(
              subPageResponse = data,
              numberOfExpectedLanes = minOf(second, lanesMetaOriginal.size),
              lanes = listOfLanes
            )
          }
    } else {
      Observable.just(LanePage(subPageResponse = first.data))
    }
  }
}
