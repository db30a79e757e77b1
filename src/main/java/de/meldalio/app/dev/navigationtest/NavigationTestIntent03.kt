/*
 * A stateless MainRouterIntent that can be parcelled as one int and is rebuilt by reading that int
 * and creating a new instance.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationTestIntent03 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationTestIntent03> = object : Parcelable.Creator<NavigationTestIntent03> {
	    override fun createFromParcel(parcel: Parcel): NavigationTestIntent03 {
		// This reads the placeholder int and drops it, keeping later reads from the same parcel in
		// step.
		parcel.readInt()
		return NavigationTestIntent03()
	    }

	    override fun newArray(size: Int): Array<NavigationTestIntent03?> {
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
