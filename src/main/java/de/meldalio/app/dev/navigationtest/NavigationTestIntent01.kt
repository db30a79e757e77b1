/*
 * A stateless MainRouterIntent whose parcel form is a single int. Restoring it always yields a
 * fresh, field-free instance.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationTestIntent01 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationTestIntent01> = object : Parcelable.Creator<NavigationTestIntent01> {
	    override fun createFromParcel(parcel: Parcel): NavigationTestIntent01 {
		parcel.readInt()
		return NavigationTestIntent01()
	    }

	    override fun newArray(size: Int): Array<NavigationTestIntent01?> {
		// Returns an array of the requested size filled with nulls, for the Parcelable array API.
		return arrayOfNulls(size)
	    }
	}
    }

    override fun describeContents(): Int {
	return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
	out.writeInt(1)
    }

}
