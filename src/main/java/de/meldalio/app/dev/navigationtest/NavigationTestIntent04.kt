/*
 * A MainRouterIntent that carries no data; its parcel form is one int, which is skipped when the
 * object is rebuilt.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationTestIntent04 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationTestIntent04> = object : Parcelable.Creator<NavigationTestIntent04> {
	    override fun createFromParcel(parcel: Parcel): NavigationTestIntent04 {
		parcel.readInt()
		return NavigationTestIntent04()
	    }

	    override fun newArray(size: Int): Array<NavigationTestIntent04?> {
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
