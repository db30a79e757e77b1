package deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * DeeplinkData class to handle android: none case.
 *
 * @param webBaseUrl web page to fall back to.
 *
 * @param launchUrl launch url where start page should be shown.
 */
data class DeeplinkDataNoAndroidApp(
    val webBaseUrl: String,
    val launchUrl: String?,
) : DeeplinkData {

    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in createFromParcel; webBaseUrl comes first and
     * launchUrl may be written as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(webBaseUrl)
        out.writeString(launchUrl)
    }

    /**
     * Required companion object.
     *
     * Create an instance from parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeeplinkDataNoAndroidApp> {
        /**
         * The !! holds for parcels written by writeToParcel, which always writes webBaseUrl as
         * non-null first.
         */
        override fun createFromParcel(parcel: Parcel) = DeeplinkDataNoAndroidApp(
            parcel.readString()!!,
            parcel.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<DeeplinkDataNoAndroidApp>(size)
    }
}
