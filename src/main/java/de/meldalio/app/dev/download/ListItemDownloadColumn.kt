package de.meldalio.app.dev.download

/**
 * Visible only in this file; declaration order sets the ordinals, Text 0 to RenewLicense 3.
 */
private enum class ListItemDownloadColumn {
    Text,
    Download,
    Play,
    RenewLicense
}
