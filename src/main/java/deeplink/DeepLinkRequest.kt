package deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import de.meldalio.android.context.AppPackages

/** A deep link into [appPackage]: the link [data], or, without one, the app's start; [interactionId] names the entry point the app is told about. */
data class DeepLinkRequest(val appPackage: AppPackages, val data: String?, val interactionId: String? = null)

/** The deep link as the search page's YouTube lanes name it. */
typealias DeepLink = DeepLinkRequest

/** Opens the request's link in its app; without a link, or when nothing handles it, starts the app (or its store page). */
fun openDeepLink(context: Context, deepLink: DeepLinkRequest): Boolean {
    val request = deepLink
    val packageName = context.packageNameForDevice(request.appPackage)
    if (request.data != null) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.data)).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        request.interactionId?.let { intent.putExtra("interactionId", it) }
        try {
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            // falls back to the app's start below
        }
    }
    return context.launchPackage(packageName)
}
