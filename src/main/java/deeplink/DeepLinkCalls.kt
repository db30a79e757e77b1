package deeplink

import android.content.Context
import de.meldalio.android.context.AppPackages

/*
 * The app launch and deep link helpers in the form the deep-link demo pages call them: the context
 * as the first argument (ExternalApp.kt and DeepLinkOpener.kt hold them as Context extensions).
 */

/** Starts [app] (or asks the store for it): Context.launchPackage. */
fun launchPackage(context: Context, app: AppPackages): Boolean = context.launchPackage(app)

/** Starts the app of [packageName] (or asks the store for it), as the VallaBex dialog names it: Context.launchPackage. */
fun launchPackage(context: Context, packageName: String): Boolean = context.launchPackage(packageName)

/** Whether [app] is installed on this device: Context.isPackageAtLeastVersion. */
fun isPackageAtLeastVersion(context: Context, app: AppPackages): Boolean = context.isPackageAtLeastVersion(app)

/** Opens a deep link with whichever app handles it. */
object DeepLinkOpener {
    fun open(context: Context, deeplink: String): Boolean = context.launchDeeplink(deeplink)

    /** Opens [deeplink] in the app [packageName] (the other-apps page's form). */
    fun open(context: Context, deeplink: String, packageName: String): Boolean = context.launchDeeplink(deeplink, packageName)

    /** Opens the app or link [data] names (the external app route's form): Context.startDeeplinkActivity. */
    suspend fun open(context: Context, data: DeeplinkData): Boolean = context.startDeeplinkActivity(data)
}

/** Opens [url] with whichever app handles it (the ZDF demo's form): Context.launchDeeplink. */
fun openDeepLink(context: Context, url: String): Boolean = context.launchDeeplink(url)

/** The request's deep link in its app (the ZDF demo's name for openDeepLink). */
fun openDeepLinkRequest(context: Context, request: DeepLinkRequest): Boolean = openDeepLink(context, request)

/** Opens the store page of [app] (the Playstore demo's form): Context.openAppStore. */
fun openAppStore(context: Context, app: AppPackages): Boolean = context.openAppStore(app)

/** Searches the store for [search] (the Playstore demo's form): Context.searchMarket. */
fun searchMarket(context: Context, search: String) = context.searchMarket(search)

/** The version name of [app] where it is installed, else null (the other-apps page's form): Context.versionName. */
fun installedVersionName(context: Context, app: AppPackages): String? = context.versionName(app)
