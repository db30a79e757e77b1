package pin.backend

import de.meldalio.tv.pin.model.ParentalUnblockSessionState
import meta.info.cache.ServiceResult
import parental.model.ComfortFeatureParameter
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockMessages
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockRequest
import parental.model.ParentalUnblockSessionResponse
import parental.model.SessionMetaInfo
import pin.client.PinServiceClient

/**
 * Stand-in for the operator's PIN (parental unblock) service, whose protocol no file holds. It
 * grants nothing of its own: each unblock goes to the registered service's PIN dialog
 * ([ParentalUnblockService.requestParentalUnblock]), whose PIN check the sign-in service makes (the
 * backend stand-in refuses every PIN); the content would be unblocked for the request's timeout only
 * once a PIN was right there. The comfort feature stays inactive.
 */
class ServiceClientPin : PinServiceClient {

    override suspend fun fetchParentalUnblock(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ParentalUnblockParameter>
    ): ServiceResult<ParentalUnblockSessionResponse> {
        val parameter = metaInfo.sessionData
        val messages = parameter.userActionData as? ParentalUnblockMessages
        // PinContext shows texts.title as the dialog's message, texts.message as its comfort-feature
        // label and texts.subtitle as its title
        val texts = ParentalUnblockRequest.Texts(messages?.description.orEmpty(), messages?.comfortFeatureLabel, messages?.header.orEmpty())
        val unblocked = context.requestParentalUnblock(ParentalUnblockRequest(texts, skipDialog = parameter.ignoreComfortFeature)).unblocked
        return ServiceResult(
            ParentalUnblockSessionResponse(
                content = parameter.content,
                scenario = parameter.scenario,
                isBlocked = !unblocked,
                lifeTime = if (unblocked) parameter.timeout else 0L,
                sessionState = if (unblocked) ParentalUnblockSessionState.Pin else ParentalUnblockSessionState.Abort
            )
        )
    }

    override suspend fun fetchComfortFeature(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ComfortFeatureParameter>
    ): ServiceResult<ComfortFeatureResponse> = ServiceResult(ComfortFeatureResponse(false, 0L))
}
