/*
 * Defines a closed set of monitoring attributes, each pairing a fixed attribute name with a typed
 * value. Every subclass passes its name string to the BaseAttribute constructor, which exposes it
 * as the ValueProvider attributeName, while the value comes from the subclass's own constructor
 * property. Because the hierarchy is sealed, a when expression over a BaseAttribute can cover
 * every subclass without an else branch.
 */
package app.monitoring.context

import de.meldalio.systemmonitoring.ClickInputTypes
import de.meldalio.systemmonitoring.ClickTypes
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.systemmonitoring.PageLayerTypes
import de.meldalio.systemmonitoring.PageTypes

/**
 * The out variance lets a BaseAttribute<Int> such as ItemFlexId(3) be used where a
 * BaseAttribute<Any> is expected, so attributes of mixed value types can share one list. As data
 * classes, two instances are equal only when they are the same subclass with equal values, so
 * Page("home") and Click("home") are not equal.
 */
sealed class BaseAttribute<out T>(override val attributeName: String) : ValueProvider<T> {
    // Page
    data class Page(override val value: String) : BaseAttribute<String>("page")
    /**
     * Takes a PageTypes value instead of a String, so only values of that type can be recorded
     * under page_type.
     */
    data class PageType(override val value: PageTypes) : BaseAttribute<PageTypes>("page_type")

    /**
     * page_chapter1 and page_chapter2 are separate keys, each carrying its own string value.
     */
    data class PageChapter1(override val value: String) : BaseAttribute<String>("page_chapter1")
    data class PageChapter2(override val value: String) : BaseAttribute<String>("page_chapter2")

    data class PageLayerType(override val value: PageLayerTypes) : BaseAttribute<PageLayerTypes>("page_layer_type")

    // Click
    data class Click(override val value: String) : BaseAttribute<String>("click")
    data class ClickType(override val value: ClickTypes) : BaseAttribute<ClickTypes>("click_type")
    data class ClickInputType(override val value: ClickInputTypes) : BaseAttribute<ClickInputTypes>("click_input_type")
    /**
     * Unlike the other click attributes this carries a list, so one instance reports several
     * selected entries under click_selected_info.
     */
    data class ClickSelectedInfo(override val value: List<String>) : BaseAttribute<List<String>>("click_selected_info")

    data class ClickChapter1(override val value: String) : BaseAttribute<String>("click_chapter1")
    data class ClickChapter2(override val value: String) : BaseAttribute<String>("click_chapter2")

    // Item
    data class ItemName(override val value: String) : BaseAttribute<String>("item_name")

    /**
     * The sort id is a String while ItemFlexId below is an Int, so the two ids cannot be swapped
     * without converting.
     */
    data class ItemSortId(override val value: String) : BaseAttribute<String>("item_sort_id")
    data class ItemFlexId(override val value: Int) : BaseAttribute<Int>("item_flex_id")

    data class ItemType(override val value: ItemTypes) : BaseAttribute<ItemTypes>("item_type")

    /**
     * Position is split into three Int attributes, one per axis, each reported under its own name.
     */
    data class ItemPositionX(override val value: Int) : BaseAttribute<Int>("item_position_x")
    data class ItemPositionY(override val value: Int) : BaseAttribute<Int>("item_position_y")
    data class ItemPositionZ(override val value: Int) : BaseAttribute<Int>("item_position_z")

    // Lane
    data class LaneName(override val value: String) : BaseAttribute<String>("lane_name")
    data class LaneType(override val value: LaneTypes) : BaseAttribute<LaneTypes>("lane_type")
    data class LaneFlexId(override val value: Int) : BaseAttribute<Int>("lane_flex_id")

    // UI Content
    data class UIContentId(override val value: String) : BaseAttribute<String>("UI_Content_Id")
    /**
     * These names mix casing styles, and GenericContentId has no separator; each string is used
     * exactly as written.
     */
    data class UIContentType(override val value: String) : BaseAttribute<String>("UI_Content_Type")
    data class GenericContentId(override val value: String) : BaseAttribute<String>("GenericContentId")

    // is Checked
    data class IsChecked(override val value: Boolean) : BaseAttribute<Boolean>("")

    // is Selected
    data class IsSelected(override val value: Boolean) : BaseAttribute<Boolean>("")
    data class IsLaneSelectedItem(override val value: Boolean) : BaseAttribute<Boolean>("")

    // viewport_displayed_items
    data class ViewportDisplayedItems(override val value: List<String>) : BaseAttribute<List<String>>("viewport_displayed_items")

    /**
     * Teasers are reported in two lists, one for full and one for partial display, each under its
     * own name.
     */
    data class ViewportDisplayedTeasersFull(override val value: List<String>) : BaseAttribute<List<String>>("viewport_displayed_teasers_full")
    data class ViewportDisplayedTeasersPartial(override val value: List<String>) : BaseAttribute<List<String>>("viewport_displayed_teasers_partial")

    // Last selected personal bar tile
    data class LastFenveLorTileId(override val value: Int) : BaseAttribute<Int>("last_personal_bar_tile_id")

    /**
     * Pairs with LastFenveLorTileId: the id is an Int and the name a String.
     */
    data class LastFenveLorTileName(override val value: String) : BaseAttribute<String>("last_personal_bar_tile_name")

    // Last selected teaser
    data class LastTeaserItem(override val value: String) : BaseAttribute<String>("last_teaser_item")

    /**
     * This id is a String, while LastFenveLorTileId takes an Int, so callers convert
     * differently for each.
     */
    data class LastTeaserItemId(override val value: String) : BaseAttribute<String>("last_teaser_item_id")

    data class LastTeaserItemIdType(override val value: String) : BaseAttribute<String>("last_teaser_item_id_type")

    // Personal bar tile
    data class FenveLorTileName(override val value: String) : BaseAttribute<String>("")

    // The names the catalog's lane pieces give these attributes
    typealias ItemPositionYAttribute = ItemPositionY
    /**
     * Each alias names the same class, so LaneNameAttribute("x") constructs a LaneName and equals
     * LaneName("x").
     */
    typealias LaneNameAttribute = LaneName
    typealias LaneFlexIdAttribute = LaneFlexId
    typealias LaneTypeAttribute = LaneType
    typealias FenveLorTileNameAttribute = FenveLorTileName
}
