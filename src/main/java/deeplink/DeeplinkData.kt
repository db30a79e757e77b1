package deeplink

import android.os.Parcelable

/**
 * Parcelable data describing a deeplink.
 */
interface DeeplinkData : Parcelable
