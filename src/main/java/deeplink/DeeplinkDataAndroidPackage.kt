package deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @param packageName package of the app to start
 * @param launchUrl optional deeplink that is opened inside that package
 */
data class DeeplinkDataAndroidPackage(val packageName:String, val launchUrl: String?): DeeplinkData,Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in the private constructor: packageName, then
     * launchUrl.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(launchUrl)
    }


    companion object CREATOR : Parcelable.Creator<DeeplinkDataAndroidPackage> {
        override fun createFromParcel(parcel: Parcel): DeeplinkDataAndroidPackage {
            return DeeplinkDataAndroidPackage(parcel)
        }

        override fun newArray(size: Int): Array<DeeplinkDataAndroidPackage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * packageName is never null when written, so a null read means a malformed parcel and throws.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!,parcel.readString())


}
