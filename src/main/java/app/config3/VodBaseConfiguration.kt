/*
 * Builds the video-on-demand base settings from a bootstrap: home, first-run start page and login
 * QR code templates, a first-run global start date, profile, theme, and device and client models.
 * fromBootstrap is the only factory; it runs the three URL templates through the client model
 * substitution and parses the date with a shared day-precision formatter. The first-run user
 * finished date URL and the remaining fields are copied unchanged.
 */
package app.config3

import codec.parseDateOrNull
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class VodBaseConfiguration(
    val homeUrl: String,
    val ftuStartPageUrl: String?,
    val ftuGlobalStartDate: Date?,
    val ftuUserFinishedDateUrl: String?,
    val qrCodeBaseTemplate: String,
    val laneProfile: String,
    val themeId: String?,
    val deviceModel: String,
    val clientModel: String?
) : ConfigurationModel {

    companion object {

        /**
         * Pattern is year-month-day with German locale; one instance is shared by every
         * fromBootstrap call.
         */
        private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY)
        /**
         * Arguments are positional in constructor order. ftuStartPageUrl is declared nullable, but
         * this path always fills it, because the substitution returns a non-null string.
         */
        fun fromBootstrap(bootstrap: Bootstrap) : VodBaseConfiguration =
            VodBaseConfiguration(
                replaceClientModelPlaceholder(bootstrap.baseSettings.homeUrl, bootstrap),
                replaceClientModelPlaceholder(bootstrap.ftu.startPage, bootstrap),
                DATE_FORMAT.parseDateOrNull(bootstrap.ftu.globalStartDate),
                bootstrap.ftu.userFinishedDate,
                replaceClientModelPlaceholder(bootstrap.baseSettings.loginQrCodeUrl, bootstrap),
                bootstrap.baseSettings.profileName,
                bootstrap.baseSettings.themeId,
                bootstrap.baseSettings.deviceModel,
                bootstrap.baseSettings.clientModel
            )
        // Substitutes the client model into URL templates; a missing model becomes an empty string.
        private fun replaceClientModelPlaceholder(s: String, bootstrap: Bootstrap) = s.replace(
            "{clientModel}",
            bootstrap.baseSettings.clientModel ?: ""
        )

    }

}
