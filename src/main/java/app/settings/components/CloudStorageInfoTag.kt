package app.settings.components

/**
 * Tag for the cloud storage info dialog.
 */
fun CloudStorageInfoDialog.Companion.TAG() = "DialogCloudStorageInfoComponent"
