/*
 * Carries an AppPackages entry, an optional content link and an optional interaction id, and
 * writes them to a Parcel and reads them back in a fixed order.
 */
package deeplink

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.context.AppPackages

data class DeeplinkDataApp(val appPackage: AppPackages, val contentId: String?, val netflixInteractionID: String? = null) : DeeplinkData,Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is written by its constant name; valueOf throws when reading a name that no
        // longer exists.
        dest.writeString(appPackage.name)
        dest.writeString(contentId)
        dest.writeString(netflixInteractionID)
    }


    companion object CREATOR : Parcelable.Creator<DeeplinkDataApp> {
        override fun createFromParcel(parcel: Parcel): DeeplinkDataApp {
            return DeeplinkDataApp(parcel)
        }

        override fun newArray(size: Int): Array<DeeplinkDataApp?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in the order they were written; the enum name is required, and both strings
     * may be null.
     */
    private constructor(parcel: Parcel) : this(AppPackages.valueOf(parcel.readString()!!),parcel.readString(),parcel.readString())


}
