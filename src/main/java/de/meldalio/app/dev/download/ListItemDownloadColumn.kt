package de.meldalio.app.dev.download

/**
 * Declaration order sets the ordinals, Text 0 to RenewLicense 3.
 */
internal enum class ListItemDownloadColumn {
    Text,
    Download,
    Play,
    RenewLicense
}
