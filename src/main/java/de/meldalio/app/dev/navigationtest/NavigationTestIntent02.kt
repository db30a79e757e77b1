/*
 * A MainRouterIntent with no fields. Writing it puts one int in the parcel, and reading it
 * consumes that int and returns a new instance.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationTestIntent02 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationTestIntent02> = object : Parcelable.Creator<NavigationTestIntent02> {
	    override fun createFromParcel(parcel: Parcel): NavigationTestIntent02 {
		parcel.readInt()
		return NavigationTestIntent02()
	    }

	    override fun newArray(size: Int): Array<NavigationTestIntent02?> {
		return arrayOfNulls(size)
	    }
	}
    }

    override fun describeContents(): Int {
	return 0
    }

    /**
     * The value 1 is a placeholder that the reader skips; only the count of ints written matters.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
	out.writeInt(1)
    }

}
