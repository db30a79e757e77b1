/*
 * A router intent carrying an optional settings destination. It is parceled as a presence flag,
 * followed by the enum constant's name when a destination is set. The creator reads the flag first
 * and resolves the name with valueOf.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

open class GarbeLorSettingIntent(
    val destination : GarbeLorSettingDestinations? = null,
) : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 means no destination. A 1 is always followed by the constant's name string,
        // which the reader expects right after the flag.
        if (destination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(destination.name)
        }

    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GarbeLorSettingIntent> {

            override fun createFromParcel(parcel: Parcel): GarbeLorSettingIntent {
                // valueOf throws if the parceled name matches no constant, so renaming a constant
                // makes names written under the old one unreadable.
                return GarbeLorSettingIntent(
                    destination = if (parcel.readInt() == 0) null else GarbeLorSettingDestinations.valueOf(
                        parcel.readString()!!
                    ),
                )
            }

            override fun newArray(size: Int): Array<GarbeLorSettingIntent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
