/*
 * Holds base settings decoded with kotlinx.serialization from JSON keys that match the property
 * names.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Eight string properties have no default, so decoding fails with a missing-field error when any
 * of their keys is absent, while the others fall back to their defaults. The two QR code URLs are
 * nullable yet default to an address, so an omitted key yields that address but an explicit JSON
 * null yields null.
 */
@Serializable
data class DcmBaseSettings (
    @SerialName("clientModel")
    val clientModel: String? = null,
    @SerialName("homeUrl")
    val homeUrl: String,
    @SerialName("taaUrl")
    val taaUrl: String,
    @SerialName("accountBaseUrl")
    val accountBaseUrl: String,
    @SerialName("consumerAccountsBaseUrl")
    val consumerAccountsBaseUrl: String,
    @SerialName("sam3Url")
    val sam3Url: String,
    @SerialName("sam3ClientId")
    val sam3ClientId: String,
    @SerialName("remoteLoginUrl")
    val remoteLoginUrl: String,
    @SerialName("loginQrCodeUrl")
    val loginQrCodeUrl: String,
    @SerialName("deviceModel")
    val deviceModel: String = "ATV-Launcher_FTV",
    @SerialName("profileName")
    val profileName: String = "stageExt",
    @SerialName("themeId")
    val themeId: String = "hdr-ui2",
    @SerialName("minimumAllowedAppVersion")
    val minimumAllowedAppVersion: Long = 1,
    @SerialName("loginInfoUrl")
    val loginInfoUrl: String? = null,
    @SerialName("amazonLoginInfoUrl")
    val amazonLoginInfoUrl: String? = null,
    @SerialName("qrCodeUrlPCON")
    val qrCodeUrlPCON: String? = "https://appassets.androidplatform.net/Images/a_qr_pin_change.png",
    @SerialName("qrCodeUrlAccountCompletion")
    val qrCodeUrlAccountCompletion: String? = "https://appassets.androidplatform.net/Images/a_qr_complete_amazon.png")
{
    companion object
}
