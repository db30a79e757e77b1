package deeplink

import android.content.Context
import android.media.tv.TvContract

/** Whether the TV app's system provider, which holds the Play Next (watch-next) programs, answers on this device. */
fun isTvAppInstalled(context: Context): Boolean =
    context.contentResolver.acquireContentProviderClient(TvContract.AUTHORITY)?.also { it.close() } != null
