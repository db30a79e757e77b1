/*
 * Subscribes to the events of the option panel shown for the page's option model and turns each OK
 * selection into an EPG action. The actions are scrolling to a time, filtering by category,
 * toggling A–Z sorting, choosing the channel list, or opening channel management. Each branch is
 * picked by item type and id, mutates the option items in place, and then calls into the page
 * model or router. The subscription lives until disposeComposable emits.
 */
package epg

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import epg.EpgGridOptionExtra as EpgOptionData
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.tv.pages.epg.EpgOptionModelIDs
import optionpanel.CheckableItem2
import optionpanel.ExtraDataItem
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelCheckableItem
import optionpanel.OptionPanelEvent
import optionpanel.OptionPanelItem
import optionpanel.OptionPanelMessageOK
import optionpanel.deselectGroupMembers
import optionpanel.deselectGroupMembersInContainer
import optionpanel.deselectGroupSiblings
import optionpanel.deselectOtherRadioItems
import optionpanel.findOptionPanel

/**
 * Gestisce i click sul pannello opzioni dell'EPG.
 * La sottoscrizione è vincolata a `disposeComposable`.
 */
internal fun bindEvents(
    model: EpgPageModel,
    rootComponent: FocusRegistry,
    focusContext: EpgGridFocusManager<EpgGridDataItem>,
    ctx: RouteScope<MainRouterIntent, EpgPageIntent>,
    disposeComposable: Observable<Unit>
) {
    rootComponent.findOptionPanel()
        .show(model.optionModel)
        .doOnNext(object : Consumer<OptionPanelEvent> {
            override fun accept(message: OptionPanelEvent) {
                // Any event other than an OK message, or an OK message without an item, is
                // ignored.
                val data = (message as? OptionPanelMessageOK<*>)?.item ?: return
                // Branches are tried in order and the first match wins. All branches but the last
                // match ids by prefix.
                when {
                    data is ExtraDataItem<*> && data.id.startsWith(
                        EpgOptionModelIDs.Time.value
                    ) -> {
                        (data.extraData as EpgOptionData).pos?.let {
                            // Scrolls so the chosen time lands a third of the way into the window.
                            // With pos 900 and windowWidth 1200, the grid scrolls to 500 while
                            // focus goes to 900. A null pos does nothing.
                            focusContext.scrollToPosition(
                                it - EpgLayoutDefaults.gridMetrics.windowWidth / 3,
                                focusPosX = it
                            )
                        }
                    }

                    data is CheckableItem2<*> && data.id.startsWith(
                        EpgOptionModelIDs.FilterCategory.value
                    ) -> {
                        // Items without a categoryId are left untouched. Otherwise the other items
                        // in the group are cleared first, then this one toggles, and its new state
                        // also drives auto-focus.
                        if ((data.extraData as EpgOptionData).categoryId != null) {
                            model.optionModel.root.deselectGroupSiblings(data)
                            model.optionModel.root.deselectGroupMembers(data)
                            data.isChecked = !data.isChecked
                            data.hasAutoFocus = data.isChecked
                            // Unchecking passes an empty id to the model instead of the category.
                            model.selectCategory(
                                if (data.isChecked) data.extraData.categoryId ?: "" else ""
                            )
                        }
                    }

                    data is OptionPanelCheckableItem<*> && data.id.startsWith(
                        EpgOptionModelIDs.SortingAZ.value
                    ) -> {
                        // A plain toggle with no group clearing: checked selects "az" sorting,
                        // unchecked passes an empty value.
                        data.isChecked = !data.isChecked
                        model.selectSorting(if (data.isChecked) "az" else "")
                    }

                    data is OptionPanelCheckableItem<*> && data.id.startsWith(
                        EpgOptionModelIDs.ChannelList.value
                    ) -> {
                        // Works like a radio button: the other items are cleared and this one is
                        // forced checked, so picking it again keeps it selected. Only the
                        // favourites id turns on favourites-only.
                        model.optionModel.root.deselectGroupMembersInContainer(data)
                        model.optionModel.root.deselectOtherRadioItems(data)
                        data.isChecked = true
                        data.hasAutoFocus = true
                        model.setFavoritesOnly(data.id == EpgOptionModelIDs.ChannelListFav.value)
                    }

                    data is OptionPanelActionItem<*> && data.id == EpgOptionModelIDs.ChannelManagement.value -> {
                        // Matches the id exactly and starts the channel-management settings intent
                        // asynchronously.
                        ctx.history.startIntentAsync(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.RecordingsChannelMgmt)
                        )
                    }
                }
            }
        })
        .takeUntil(disposeComposable)
        .subscribe()
}
