package pin.client

import meta.info.cache.ServiceResult
import parental.model.ComfortFeatureParameter
import parental.model.ComfortFeatureResponse
import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import parental.model.SessionMetaInfo
import pin.backend.ParentalUnblockService

/**
 * The calls ServiceClientCachePin makes to the PIN (parental unblock) service.
 */
interface PinServiceClient {

    suspend fun fetchParentalUnblock(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ParentalUnblockParameter>
    ): ServiceResult<ParentalUnblockSessionResponse>

    suspend fun fetchComfortFeature(
        context: ParentalUnblockService,
        metaInfo: SessionMetaInfo<ComfortFeatureParameter>
    ): ServiceResult<ComfortFeatureResponse>
}
