/*
 * Decodes an account-check reply whose status is read through AccountStatusLookup, falling back to
 * NotFound when the key is absent.
 */
package account

import de.meldalio.tv.sam3.model.CheckAccountStatus
import kotlinx.serialization.Serializable

@Serializable
data class CheckAccountResponse(
        val nonce: String,
        @Serializable(with = AccountStatusLookup::class)
        val status: CheckAccountStatus = CheckAccountStatus.NotFound
){
    /**
     * True for every status except EmailFoundNeedFederation, including the NotFound default.
     */
    val isFederationNotNeeded: Boolean
        get() = status != CheckAccountStatus.EmailFoundNeedFederation
}
