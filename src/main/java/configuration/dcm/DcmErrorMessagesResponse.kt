package configuration.dcm

import kotlinx.serialization.Serializable

@Serializable
data class DcmErrorMessagesResponse(
    val errorMessages: Map<String, DcmErrorMessage>,
    val errorMessageDefaults: DcmErrorMessageDefaults,
    val eTag: String? = null
) {
    /**
     * Returns the message (DcmErrorMessage) for the given key.
     * Any properties that are deemed to be <code>null</code> are taken from the defaults.
     */
    fun getErrorMessage(key: String, defaultValue: DcmErrorMessage?): DcmErrorMessage? {
        // A key not in errorMessages falls back to defaultValue, and a null defaultValue yields
        // null. Only null fields take defaults; values set on the message are kept.
        return errorMessages.getOrDefault(key, defaultValue)?.let { originalErrorMessage ->
            originalErrorMessage.copy(
                displayType = originalErrorMessage.displayType ?: errorMessageDefaults.displayType,
                showQrCode = originalErrorMessage.showQrCode ?: errorMessageDefaults.showQrCode
            )
        }
    }
}
