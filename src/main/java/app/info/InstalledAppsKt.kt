/*
 * Turns the apps that can be launched on the device into home-screen tiles.
 * getInstalledThirdPartyApplications asks the package manager for launcher activities, or leanback
 * launcher activities on TV devices. It joins each package with its entry in the channel-app
 * catalog and yields one AppInfo per package. getInstalledApps starts from the usage-stats app
 * list and puts Google apps first. It then filters by app or game kind, maps each app to a tile
 * whose focus and click callbacks receive that app, reorders by label or usage and trims the
 * result to a count.
 */
package app.info

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionIDsByID as getInteractionByID
import app.coroutines.launchOnBackground as launchDefault
import app.home.HomePageModel
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.context.AppPackages
import de.meldalio.android.packagemanager.ApplicationInfoFlag
import de.meldalio.android.packagemanager.PackageInfoFlag
import de.meldalio.android.packagemanager.ResolveInfoFlag
import de.meldalio.app.tv.android.AppSortMode
import de.meldalio.app.tv.android.InstalledAppsType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.GridItemType
import deeplink.DeepLinkRequest
import deeplink.isAndroidTvDevice as isLeanbackDevice
import deeplink.isPackageEnabled
import deeplink.launchPackage
import deeplink.openDeepLink
import java.time.Instant
import packagemanager.getApplicationInfoCompat
import packagemanager.getPackageInfoCompat
import packagemanager.queryIntentActivitiesCompat

/**
 * Builds tiles for the installed apps of the given [type].
 * The default click action opens Netflix through a deep link when it is enabled ([isPackageEnabled]),
 * otherwise it starts the app ([launchPackage]).
 */
public suspend fun Context.getInstalledApps(
    type: InstalledAppsType,
    sortBy: AppSortMode = AppSortMode.ByUsage,
    count: Int? = null,
    onFocusIn: ((AppInfo) -> Unit)? = null,
    onClick: (AppInfo) -> Unit = {
        launchDefault {
            // The interaction is looked up on every click before branching, although only the
            // Netflix deep link uses its installedApp value; a null interaction passes null on.
            val interaction = DcmRepositories.interactionRepository.getInteractionByID(HomePageModel.COMPANION.interactionId, SystemMonitoringParameter())
            if (it.packageName == AppPackages.Netflix.packageName && this@getInstalledApps.isPackageEnabled(it.packageName)) {
                openDeepLink(this@getInstalledApps, DeepLinkRequest(AppPackages.Netflix, null, interaction?.installedApp))
            } else {
                this@getInstalledApps.launchPackage(it.packageName)
            }
        }
    }
): List<Tiles.FunctionalTile<AppInfo>> {
    val ownPackageName = packageName
    return UsageStatsProvider.getUsageStatsForInstalledThirdPartyApplications(this)
        // Google apps come first in a fixed order, everything else after them
        .sortedWith(compareBy {
            // sortedWith is stable, so apps sharing a rank keep the provider's order; YouTube
            // Music and Play Music share rank 4.
            when (it.packageName) {
                AppPackages.GooglePlayStore.packageName -> 1
                AppPackages.GooglePlayMovies.packageName -> 2
                AppPackages.YouTube.packageName -> 3
                AppPackages.YouTubeMusic.packageName, AppPackages.GooglePlayMusic.packageName -> 4
                AppPackages.GooglePlayGames.packageName -> 5
                else -> Int.MAX_VALUE
            }
        })
        .mapNotNull { appInfo ->
            // Apps of unknown kind are only shown for AppsAndGames; this app itself is never shown
            if ((appInfo.isGame != true || type != InstalledAppsType.Apps) &&
                (appInfo.isGame != false || type != InstalledAppsType.Games) &&
                (appInfo.isGame != null || type == InstalledAppsType.AppsAndGames) &&
                appInfo.packageName != ownPackageName
            ) {
                // Reached for Apps only when isGame is false, for Games only when isGame is true,
                // and for AppsAndGames with any value. With a banner, the tile shows only the
                // banner as background and gets null title and image; without one, the label is
                // the title and the icon the image.
                Tiles.FunctionalTile(
                    appInfo,
                    GridItemType.TypeApp.type,
                    appInfo.packageName,
                    if (appInfo.banner == null) appInfo.label else null,
                    appInfo.label,
                    backgroundImageDrawable = appInfo.banner,
                    onFocusIn = { onFocusIn?.invoke(appInfo) },
                    onClick = { onClick(appInfo) },
                    image = if (appInfo.banner == null) appInfo.icon else null,
                )
            } else {
                null
            }
        }
        .sortedWith(compareBy { if (sortBy == AppSortMode.Alphabetical) it.extraData?.label else null })
        .sortedWith(compareByDescending { (if (sortBy == AppSortMode.ByUsage) it.extraData?.totalTimeInForeground else null) ?: -1L })
        .take((count ?: Int.MAX_VALUE).coerceAtLeast(1))
        .toList()
}

public suspend fun Context.getInstalledThirdPartyApplications(): List<AppInfo> {
    val intent = if (isLeanbackDevice()) {
        Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
    } else {
        Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
    }
    // Takes the channel-app catalog from the first infrastructure value, which is used below for
    // the per-package id, partner and image lookups.
    val appCatalog = ApplicationClientVod.getInfrastructure(SystemMonitoringParameter()).map { it.channelApps }.awaitFirst()
    // A package with several launcher activities yields one AppInfo, built from the first of its
    // activities that the query returned.
    return packageManager.queryIntentActivitiesCompat(intent, ResolveInfoFlag.UNDEFINED)
        .distinctBy { it.activityInfo.packageName }
        .map { info ->
            val packageName = info.activityInfo.packageName
            // The version name falls back to "0" when the package reports none, and
            // firstInstallTime, in epoch milliseconds, becomes installationTime.
            val packageInfo = packageManager.getPackageInfoCompat(packageName, PackageInfoFlag.UNDEFINED)
            // With no catalog entry, its id, partner and image stay null.
            val catalogEntry = appCatalog.findFirstByAppId(packageName)
            AppInfo(
                info.loadLabel(packageManager).toString(),
                packageName,
                packageInfo.versionName ?: "0",
                info.activityInfo.loadBanner(packageManager),
                info.activityInfo.loadIcon(packageManager),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // ApplicationInfo.category exists only from Android O on; on older releases
                    // isGame is null, and getInstalledApps then shows the app only under
                    // AppsAndGames.
                    packageManager.getApplicationInfoCompat(packageName, ApplicationInfoFlag.UNDEFINED).category == ApplicationInfo.CATEGORY_GAME
                } else {
                    null
                },
                info.loadLabel(packageManager).toString(),
                appCatalog.getServiceIdsForAppId(packageName),
                catalogEntry?.appId,
                channelAppPartnerName = catalogEntry?.appName,
                channelAppPartnerId = catalogEntry?.partnerId,
                channelAppImage = catalogEntry?.image?.href,
                installationTime = Instant.ofEpochMilli(packageInfo.firstInstallTime),
            )
        }
}
