package pin.backend

import parental.model.ParentalUnblockRequest
import parental.model.ParentalUnblockResponse
import pin.client.PinServiceClient

/**
 * The registered parental unblock service: answers unblock requests (PinContext shows the PIN
 * dialog) and hands the PIN caches the service client they fetch through.
 */
abstract class ParentalUnblockService(val serviceClient: PinServiceClient) {

    abstract suspend fun requestParentalUnblock(request: ParentalUnblockRequest): ParentalUnblockResponse

    companion object {

        /** The registered service; the PIN caches pass it on as the context of each fetch. */
        lateinit var serviceClient: ParentalUnblockService
            private set

        fun register(source: ParentalUnblockService) {
            serviceClient = source
        }
    }
}
