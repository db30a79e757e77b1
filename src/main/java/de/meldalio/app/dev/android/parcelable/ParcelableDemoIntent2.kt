/*
 * Route intent carrying a string plus route ids, written to a Parcel as the string followed by the
 * id list and rebuilt by CREATOR.
 */
package de.meldalio.app.dev.android.parcelable

import compose.router.RouteIdProvider

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

data class ParcelableDemoIntent2(
	val data: String,
	override val routeIds: List<String>
) : MainRouterIntent, Parcelable, RouteIdProvider {
	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(data)
		parcel.writeStringList(routeIds)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<ParcelableDemoIntent2> {
		override fun createFromParcel(parcel: Parcel): ParcelableDemoIntent2 {
			// Reads must follow the write order: the string first, then the list that
			// writeStringList stored.
			return ParcelableDemoIntent2(
				data = parcel.readString()!!,
				routeIds = parcel.createStringArrayList()!!
			)
		}

		override fun newArray(size: Int): Array<ParcelableDemoIntent2?> {
			return arrayOfNulls(size)
		}
	}

}
