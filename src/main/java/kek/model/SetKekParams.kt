/*
 * Plain, non-serializable bundle of call inputs, where only url, deviceModel, apiKey and both
 * privacy-profile fields must be supplied.
 */
package kek.model

import java.time.ZonedDateTime

data class SetKekParams(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String = "DE",
    val smsKekToken: String? = null,
    val halApiDeToken: String? = null,
    val status: String = "agreed",
    val updateTimeStamp: ZonedDateTime = ZonedDateTime.now(),
    val privacyProfileId: String,
    val privacyProfileVersion: String,
    val auditSourceSystem: String = "GarbeLor"
)
