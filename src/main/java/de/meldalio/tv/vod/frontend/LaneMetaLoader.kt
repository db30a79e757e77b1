/*
 * Expands a structured grid response into a stream of SubPageStage values that carry the content
 * of its stage lanes. Each stage lane's link is fetched. If that fetch returns an EmptyResponse
 * and the lane has fallback info, the fallback resource is looked up, and its content link, if it
 * has one, is fetched in place of the stage, possibly under the fallback's own lane. A response of
 * another type, one with no content, or one with no stage lanes gives a single SubPageStage
 * holding only the data.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.toObservable
import de.meldalio.tv.vod.backend.ServiceClientVod
import de.meldalio.tv.vod.model.tvhs.FallbackLaneResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult
import app.lanes.LaneItem
import app.lanes.SubPageStage
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

/**
 * pageSource tags every fetch for monitoring: the stage and fallback lookups add a code ID, and
 * the final fallback content fetch uses it unchanged.
 */
class LaneMetaLoader(private val pageSource: SystemMonitoringParameter) {

  fun loadLanesMeta(response: ServiceResult<ResourceBaseResponse>) = response.run {
    if (data is StructuredGridResponse) {
      val responseData = data
      responseData.content?.let {
        // isStage is nullable, so only lanes with true count; a null lane list counts as none.
        val laneStages = it.lanes?.filter { it.isStage == true } ?: emptyList()
        when {
          laneStages.isNotEmpty() -> {
            laneStages.toObservable().switchMap { lane: StructuredGridMetaLane ->
              val laneLink = lane.laneContentLink?.href
              val fallbackLaneInfo = lane.fallbackLaneInfo?.href
              when {
                // Stage lanes always get index 0; a stage without a link is emitted bare, with no
                // fetch.
                laneLink.isNullOrBlank() -> Observable.just(LaneItem(lane, LaneItem.LaneIndex(0)))

                else -> ApplicationClientVod.fetchResource(laneLink!!, monitoringParameter = pageSource.withCodeID(ServiceClientVod.CodeIDs.GetFenveLorSubPageStage2))
                    .switchMap { response ->
                      // an empty stage is replaced by the lane its fallback info points to
                      if (response.data is EmptyResponse && fallbackLaneInfo != null) {
                        ApplicationClientVod.fetchResource(fallbackLaneInfo, monitoringParameter = pageSource.withCodeID(ServiceClientVod.CodeIDs.GetFenveLorSubPageStage3))
                            .switchMap {
                              val dataFirstLevel = it.data
                              // A fallback response of another type, or one without a content
                              // link, keeps the original empty response, stage lane and link.
                              if (dataFirstLevel is FallbackLaneResponse) {
                                dataFirstLevel.content.contentLink?.run {
                                  when (val link = this.href) {
                                    // A null href also keeps the original triple; an error
                                    // anywhere in the chain ends in the bare lane.
                                    null -> Observable.just(Triple(response.data, lane, laneLink))
                                    else ->
                                      ApplicationClientVod.fetchResource(link, monitoringParameter = pageSource)
                                          .map { resp -> Triple(resp.data, dataFirstLevel.content.lane ?: lane, link) }
                                  }
                                } ?: Observable.just(Triple(response.data, lane, laneLink))
                              } else {
                                Observable.just(Triple(response.data, lane, laneLink))
                              }
                            }
                      } else {
                        Observable.just(Triple(response.data, lane, laneLink))
                      }
                    }
                    .map { LaneItem(it.second, LaneItem.LaneIndex(0), it.third, it.first) }
                    .onErrorReturn { LaneItem(lane, LaneItem.LaneIndex(0)) }
              }
            }.map { SubPageStage(data, it) }
          }
          else -> Observable.just(SubPageStage(data))
        }
      } ?: kotlin.run { Observable.just(SubPageStage(data)) }
    } else {
      Observable.just(SubPageStage(data))
    }
  }
}
