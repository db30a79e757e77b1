/*
 * Pairs each EPG option bar entry with the string id held in value.
 */
package de.meldalio.app.tv.pages.epg

enum class EpgOptionModelIDs(val value: String) {
    Option("epgOptionBar"),

    // Tips
    Tips("epgTips"),

    // Reset
    Reset("epgReset"),
    SepReset("epgSepReset"),

    // Channel List
    ChannelManagement("epgChannelManagement"),
    ChannelList("epgChannelList"),
    ChannelListAll("epgChannelListAll"),
    ChannelListFav("epgChannelListFav"),

    // Channel Sorting
    SortingAZ("epgSortingAZ"),

    // Filter
    Filter("epgFilter"),
    FilterChannel("epgFilterChannel"),
    FilterGenre("epgFilterGenre"),
    FilterCategory("epgFilterCategory"),
    FilterLocal("epgFilterLocal"),
    /**
     * Unlike its filter neighbours, this value has no epg prefix.
     */
    FilterLocalCmls("lokalsender"),

    // Time
    Time("epgTime"),

    // Group
    GroupSorting("groupsorting"),
    /**
     * Like GroupSorting, the group ids drop the epg prefix; GroupChannelList keeps camel case
     * while the other two are all lowercase.
     */
    GroupFiltering("groupfiltering"),
    GroupChannelList("groupChannelList")
}
