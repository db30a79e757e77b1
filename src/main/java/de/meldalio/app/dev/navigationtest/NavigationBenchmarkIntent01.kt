/*
 * A MainRouterIntent with no fields that Benchmark01.showContent uses as its RouteScope route
 * type. Writing puts one int 1 in the parcel; reading consumes one int and returns a new instance.
 */
package de.meldalio.app.dev.navigationtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class NavigationBenchmarkIntent01 : MainRouterIntent {

    companion object {
	@JvmField
	val CREATOR: Parcelable.Creator<NavigationBenchmarkIntent01> = object : Parcelable.Creator<NavigationBenchmarkIntent01> {
	    override fun createFromParcel(parcel: Parcel): NavigationBenchmarkIntent01 {
		parcel.readInt()
		return NavigationBenchmarkIntent01()
	    }

	    override fun newArray(size: Int): Array<NavigationBenchmarkIntent01?> {
		return arrayOfNulls(size)
	    }
	}
    }

    override fun describeContents(): Int {
	// No file descriptors are written, so no content flags are reported.
	return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
	out.writeInt(1)
    }

}
