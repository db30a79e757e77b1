/*
 * Builds a migration configuration from the manifest's optional mig section by copying five
 * nullable strings, so every field stays null when that section is absent.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

public data class MigrationConfiguration(
    val migrationCusUrl: String? = null,
    val migrationScreenUrl: String? = null,
    val appPackage: String? = null,
    val appImage: String? = null,
    val bgImage: String? = null
) : ConfigurationModel {
    public companion object {

        fun fromManifest(manifest: DcmManifestResponse): MigrationConfiguration {
            val mig = manifest.mig
            // The two URLs are passed through unchanged, so an empty or blank string is kept here,
            // unlike the three fields below.
            val migrationCusUrl = mig?.migrationCusUrl
            val migrationScreenUrl = mig?.migrationScreenUrl
            // Blank values are treated as missing
            val appPackage = mig?.migrationAppLink?.takeUnless { it.isBlank() }
            val appImage = mig?.migrationAppImage?.takeUnless { it.isBlank() }
            val bgImage =
                mig?.dialogBackgroundImage?.takeUnless { it.isBlank() }

            return MigrationConfiguration(
                migrationCusUrl = migrationCusUrl,
                migrationScreenUrl = migrationScreenUrl,
                appPackage = appPackage,
                appImage = appImage,
                bgImage = bgImage
            )
        }
    }
}
