/*
 * Holds the Youbora reporting settings (account codes, host, enabled and secure flags, plus
 * additional data and event constraints). The companion's fromManifest fills it from the
 * manifest's youbora section.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.DTAdditionalData
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import de.meldalio.tv.configuration.model.dcm.EventConstraints

/**
 * Configuration values for youbora reporting
 */
data class ReportingYouboraConfiguration(
    val accountCode: String,
    val childAccountCode: String,
    val enabled: Boolean,
    val host: String,
    val httpSecureEnabled: Boolean,
    val obfuscateIpEnabled: Boolean,
    val dtAdditionalData: DTAdditionalData,
    val dtEventConstraints: List<EventConstraints>
) : ConfigurationModel {
    companion object {
        /**
         * Bare names inside the with block resolve against manifest.youbora.
         */
        fun fromManifest(manifest: DcmManifestResponse) = with(manifest.youbora) {
            // Arguments are positional; the three adjacent Booleans must keep their order.
            ReportingYouboraConfiguration(
                accountCode,
                childAccountCode,
                enabled,
                host,
                httpSecureEnabled,
                obfuscateIpEnabled,
                dtAdditionalData,
                dtEventConstraints
            )
        }
    }
}
