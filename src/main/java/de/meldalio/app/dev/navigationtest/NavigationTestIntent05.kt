/*
 * A field-free MainRouterIntent: parcelling writes one int, and unparcelling reads that int and
 * returns a new instance.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationTestIntent05 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationTestIntent05> = object : Parcelable.Creator<NavigationTestIntent05> {
	    override fun createFromParcel(parcel: Parcel): NavigationTestIntent05 {
		parcel.readInt()
		return NavigationTestIntent05()
	    }

	    override fun newArray(size: Int): Array<NavigationTestIntent05?> {
		return arrayOfNulls(size)
	    }
	}
    }

    override fun describeContents(): Int {
	return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
	// This must match the single readInt in createFromParcel, or later reads from the shared
	// parcel will be misaligned.
	out.writeInt(1)
    }

}
