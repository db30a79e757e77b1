package pin.backend

import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import meta.info.cache.ServiceResult
import parental.model.ComfortFeatureParameter
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import parental.model.SessionMetaInfo
import pin.client.PinServiceClient

/**
 * Stand-in for the operator's PIN (parental unblock) service, whose protocol no file holds. Like a
 * licence server it never grants: every unblock session stays blocked and the comfort feature
 * stays inactive, so content is only unblocked through the PIN dialog's own check.
 */
class ServiceClientPin : PinServiceClient {

    override suspend fun fetchParentalUnblock(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ParentalUnblockParameter>
    ): ServiceResult<ParentalUnblockSessionResponse> = ServiceResult(
        ParentalUnblockSessionResponse(
            content = metaInfo.sessionData.content,
            scenario = metaInfo.sessionData.scenario,
            isBlocked = true,
            lifeTime = 0L,
            sessionState = ParentalUnblockSessionState.Reset
        )
    )

    override suspend fun fetchComfortFeature(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ComfortFeatureParameter>
    ): ServiceResult<ComfortFeatureResponse> = ServiceResult(ComfortFeatureResponse(false, 0L))
}
