/*
 * Account lookup outcomes, each paired with a string value; serialization goes through
 * AccountStatusLookup.
 */
package de.meldalio.tv.sam3.model

import account.AccountStatusLookup
import kotlinx.serialization.Serializable

@Serializable(with = AccountStatusLookup::class)
enum class CheckAccountStatus(val value: String) {
    AccountFound("FOUND_SIWA"),

    EmailFoundNeedFederation("FOUND_EMAIL"),

    NotFound("NOT_FOUND")
}
