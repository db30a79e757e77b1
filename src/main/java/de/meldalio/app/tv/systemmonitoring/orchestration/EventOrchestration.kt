/*
 * Groups the code ids used by event orchestration reports under one interface whose companion
 * object implements it, so extensions on the companion can be called as
 * EventOrchestration.something.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.codeid.CodeIDBase

interface EventOrchestration {

    /**
     * The companion is the receiver for the classID extension used in reports.
     */
    companion object EventOrchestrationHolder : EventOrchestration

    /**
     * Ids are hexadecimal and grouped by their high digit, with gaps such as 0x05 and 0x07;
     * ColdStartDuration is 0x10, decimal 16, not 10. Each title equals its constant name, and all
     * ids are distinct.
     */
    enum class CodeIDs(override val id: Int, override val title: String) : CodeIDBase {

        PageIsOperational(0x00, "PageIsOperational"),
        OsStartTime(0x01, "OsStartTime"),
        LauncherStartTime(0x02, "LauncherStartTime"),
        ConfigMgmtDuration(0x03, "ConfigMgmtDuration"),
        AuthenticationDuration(0x04, "AuthenticationDuration"),
        MpxTokenDuration(0x06, "MpxTokenDuration"),
        StartPageEndTime(0x08, "StartPageEndTime"),
        AppStartDuration(0x09, "AppStartDuration"),
        ColdStartDuration(0x10, "ColdStartDuration"),
        FTUDuration(0x11, "FTUDuration"),

        P7(0x20, "P7"),
        P7_1_Homepage(0x21, "P7_1_Homepage"),
        P7_1_EPG(0x22, "P7_1_EPG"),

        P8(0x23, "P8"),
        P9_LTV(0x24, "P9_LTV"),
        P9_PVR(0x25, "P9_PVR"),
        P9_VOD(0x26, "P9_VOD"),
        P9_CAST(0x27, "P9_CAST"),

        F2(0x30, "F2"),

        AuthenticateUser(0x40, "AuthenticateUser"),

        OfflineScreen(0x50, "OfflineScreen"),

        CompanionData(0x80, "CompanionData"),

        DET(0x90, "DET"),

        UITagging(0xA0, "UITagging"),

        StartStreamTime(0xB0, "StartStreamTime");
    }
}
