/*
 * Carries a list of menu ids, an optional call id and a page lifecycle item type as a router
 * intent. It writes them to a Parcel in this sequence: the list, the call id, then the type's
 * name. HomePageIntentCreator reads them back in the same sequence. A secondary constructor takes
 * a single nullable menu id and wraps it into the list.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import compose.router.CallIntent
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Navigation intent for the home page
 *
 * @property callId                             optional callId to attach to this intent
 * @property itemType                           the page lifecycle item type
 * @property menuId                             the menu ids of the page that should be shown
 */
data class HomePageIntent(
    var menuId: List<String>,
    override val callId: String? = null,
    val itemType: SystemMonitoring.PageLifecycleItemType = SystemMonitoring.PageLifecycleItemType.Unknown,
) : MainRouterIntent, CallIntent {

    /**
     * listOfNotNull turns a null menuId into an empty list. So HomePageIntent() resolves to this
     * constructor with no menu ids, while HomePageIntent("x") gives listOf("x").
     */
    constructor(
        menuId: String? = null,
        callId: String? = null,
        itemType: SystemMonitoring.PageLifecycleItemType = SystemMonitoring.PageLifecycleItemType.Unknown,
    ) : this(listOfNotNull(menuId), callId, itemType)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(menuId)
        parcel.writeString(callId)
        // The item type is stored by its constant name. On reading, valueOf throws
        // IllegalArgumentException if that name no longer exists in the enum.
        parcel.writeString(itemType.name)
    }

    class HomePageIntentCreator : Parcelable.Creator<HomePageIntent> {
        override fun createFromParcel(parcel: Parcel): HomePageIntent {
            // orEmpty maps a null result from createStringArrayList to an empty list, so menuId
            // stays non-null.
            return HomePageIntent(
                menuId = parcel.createStringArrayList().orEmpty(),
                callId = parcel.readString(),
                itemType = SystemMonitoring.PageLifecycleItemType.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<HomePageIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePageIntent> = HomePageIntentCreator()
    }
}
