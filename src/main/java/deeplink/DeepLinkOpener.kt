/*
 * Turns a DeeplinkData value into an Activity start and returns the Boolean of whichever launcher
 * it ends in. startDeeplinkActivity dispatches on the concrete subtype. For app entries it builds
 * a URL from contentId by regex or string rewriting, and falls back to launchPackage when
 * isPackageAtLeastVersion fails or the content does not match. launchDeeplink sends an ACTION_VIEW
 * intent, optionally pinned to a package, and returns false only on ActivityNotFoundException.
 */
package deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import de.meldalio.android.context.AppPackages
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.getRedirectLocation
import de.meldalio.util.log.Logger
import java.net.URI
import java.util.regex.Pattern

suspend fun Context.startDeeplinkActivity(deeplinkData: DeeplinkData): Boolean {
    Logger.d("AppDeeplink") { "deeplinkData: $deeplinkData" }
    return when (deeplinkData) {
        is DeeplinkDataNoAndroidApp -> {
            // launchUrl is preferred and webBaseUrl is the fallback; no package is set, so the
            // system picks the handler.
            launchDeeplink(deeplinkData.launchUrl ?: deeplinkData.webBaseUrl)
        }

        is DeeplinkDataAndroidPackage -> {
            val deeplink = deeplinkData.launchUrl
            // The deeplink is used only when the version check passes and launchUrl is non-null
            // and not blank; otherwise the package is just started.
            if (isPackageAtLeastVersion(deeplinkData.packageName) && deeplink != null && !deeplink.isBlank()) {
                launchDeeplink(deeplink,deeplinkData.packageName)
            } else {
                launchPackage(deeplinkData.packageName)
            }
        }

        is DeeplinkDataApp -> {
            when (deeplinkData.appPackage) {
                AppPackages.Netflix -> {
                    // Both matchers run against contentId, or an empty string when it is null, so
                    // a null contentId matches neither pattern.
                    val matcherNetflixWatch = Pattern.compile("(http|https)://www.netflix.com/(browse|watch)").matcher(deeplinkData.contentId ?: "")
                    val matcherNetflixId = Pattern.compile("m=([0-9]+)").matcher(deeplinkData.contentId ?: "")
                    // Branch order matters: a full watch or browse URL wins over an m= id, which
                    // wins over an interaction id alone.
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && matcherNetflixWatch.find() -> {
                            // A non-blank interaction id replaces any iid already in the given
                            // URL; a null or blank one leaves the URL as it is.
                            val uri = if (deeplinkData.netflixInteractionID != null && !deeplinkData.netflixInteractionID.isBlank()) {
                                Uri.parse(deeplinkData.contentId).replaceQueryParameter("iid", deeplinkData.netflixInteractionID)
                            } else {
                                Uri.parse(deeplinkData.contentId)
                            }
                            launchDeeplink(uri.toString())
                        }

                        isPackageAtLeastVersion(deeplinkData.appPackage) && matcherNetflixId.find() -> {
                            // Example: a contentId containing "m=81234" becomes the watch URL for
                            // 81234.
                            var deeplink = "https://www.netflix.com/watch/${matcherNetflixId.group(1)}"
                            // Unlike the first branch, any non-null interactionId is appended
                            // here, even a blank one.
                            deeplinkData.netflixInteractionID?.let { interactionId ->
                                deeplink += "?iid=$interactionId"
                            }
                            launchDeeplink(deeplink)
                        }

                        isPackageAtLeastVersion(deeplinkData.appPackage) && deeplinkData.netflixInteractionID != null && !deeplinkData.netflixInteractionID.isBlank() -> {
                            launchDeeplink("https://www.netflix.com/browse?iid=${deeplinkData.netflixInteractionID}")
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }

                AppPackages.YouTube -> {
                    // On Fire TV the fireTvPackage is used for both the version check and the
                    // explicit target; elsewhere packageName is used, without the leanback check
                    // of packageNameForDevice.
                    val packageName = if (isFireTvDevice()) {
                        deeplinkData.appPackage.fireTvPackage
                    } else {
                        deeplinkData.appPackage.packageName
                    }

                    if (isPackageAtLeastVersion(packageName) && deeplinkData.contentId != null) {
                        // contentId is passed unchanged as the URL, and the intent is pinned to
                        // the chosen package.
                        launchDeeplink(deeplinkData.contentId, packageName)
                    } else {
                        launchPackage(packageName)
                    }
                }

                AppPackages.PrimeVideo -> {
                    // Captures the segment after product/ up to the next slash, e.g.
                    // ".../product/B0ABC/ref" yields B0ABC as the asin value; a product segment
                    // with no trailing slash does not match.
                    val matcherPrimeVideo = Pattern.compile("product/([^/]*)/").matcher(deeplinkData.contentId ?: "")
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && matcherPrimeVideo.find() -> {
                            launchDeeplink("https://watch.amazon.de/watch?asin=${matcherPrimeVideo.group(1)}")
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }

                AppPackages.Dazn -> {
                    // Captures the text after home/ up to a slash or '?', e.g. "home/abc123?x=1"
                    // yields abc123 as eventId.
                    val matcherDazn = Pattern.compile("home/([^/?]+)").matcher(deeplinkData.contentId ?: "")
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && matcherDazn.find() -> {
                            launchDeeplink("https://open.dazn.com/playVideo?eventId=${matcherDazn.group(1)}")
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }

                AppPackages.Sky -> {
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && deeplinkData.contentId != null -> {
                            // Only that host text is rewritten and the rest of contentId is kept;
                            // a link without that host is launched unchanged.
                            launchDeeplink(deeplinkData.contentId.replace("t.ondemand.sky.de", "tv.client.ott.sky.com"))
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }

                AppPackages.ZdfMediathek -> {
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && deeplinkData.contentId != null -> {
                            // Resolves the redirect target of the content link; on any failure the app is started instead
                            runCatching {
                                val link = RestClient.getRedirectLocation(URI(deeplinkData.contentId))
                                launchDeeplink(link.toString())
                            }.getOrElse {
                                launchPackage(deeplinkData.appPackage)
                            }
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }

                else -> {
                    when {
                        isPackageAtLeastVersion(deeplinkData.appPackage) && deeplinkData.contentId != null -> {
                            // Other apps get contentId as the URL, without rewriting and without
                            // pinning a package.
                            launchDeeplink(deeplinkData.contentId)
                        }

                        else -> {
                            launchPackage(deeplinkData.appPackage)
                        }
                    }
                }
            }
        }

        is DeeplinkDataMoreTv -> {
            val packageName = this.packageName
            // The host app's package name goes in as a query parameter; environment and params are
            // URI-encoded, while isMHCustomer is written as true, false or null.
            launchDeeplink("atv://moretv/entry?environment=${Uri.encode(deeplinkData.environment)}&params=${Uri.encode(deeplinkData.params)}&isMHcustomer=${deeplinkData.isMHCustomer}&packageName=$packageName")
        }

        else -> {
            // Unknown DeeplinkData subtypes start nothing and report false.
            false
        }
    }
}

// Rebuilds the query so that [key] occurs only once, with [newValue], at the end
private fun Uri.replaceQueryParameter(key: String, newValue: String): Uri {
    val builder = buildUpon()
    builder.clearQuery()
    // Each name is re-added with only its first value through getQueryParameter, so repeated
    // parameters collapse to one.
    for (name in queryParameterNames) {
        if (name != key) {
            builder.appendQueryParameter(name, getQueryParameter(name))
        }
    }
    builder.appendQueryParameter(key, newValue)
    return builder.build()
}

fun Context.launchDeeplink(deeplink: String, packageName: String? = null): Boolean {
    return try {
        Logger.d("AppDeeplink") { "deeplink: $deeplink packageName: $packageName" }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)// Starts an app, even if the app has just been installed
        // A null or blank packageName leaves the intent implicit, so any app that handles the URI
        // may open it.
        if (!packageName.isNullOrBlank()) {
            intent.setPackage(packageName)
        }
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Logger.e("AppDeeplink", e) { "deeplink: $deeplink packageName: $packageName" }
        false
    }
}
