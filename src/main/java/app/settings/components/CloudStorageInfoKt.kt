/*
 * Supplies the fixed tag string used by the cloud storage screen's render method.
 */
package app.settings.components

val CloudStorageScreen.CloudStorageContent.TAG: String
    get() = "CloudStorageInfoComponent"
