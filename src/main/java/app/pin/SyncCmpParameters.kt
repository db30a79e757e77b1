/*
 * Request body for SyncCmp that encodes only the action name, while the login token is kept out of
 * the encoded form.
 */
package app.pin

import account.LoginResult
import de.meldalio.tv.ala.common.AlaAction
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import meta.info.cache.ServiceResult

/**
 * Decoding fails if the action key is missing.
 */
@Serializable
@SerialName("de.meldalio.tv.ala.common.SyncCmpParameters")
data class SyncCmpParameters(
    @Required val action: String = AlaAction.SyncCmp.getAction(),
    @Transient val token: ServiceResult<LoginResult>? = null
)
