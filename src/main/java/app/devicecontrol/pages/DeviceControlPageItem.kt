/*
 * Holds a wizard page's texts, with a nullable background image string.
 */
package app.devicecontrol.pages

data class DeviceControlPageItem(
    val sectionTitle: String,
    val pageHeadline: String,
    val text: String,
    val backgroundImage: String? = null,
)
