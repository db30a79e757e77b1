/*
 * Maps a settings action keyword to one navigation step. execute first rejects any action missing
 * from the companion's keyword list, then compares the action with each keyword id in turn. Most
 * branches start a GarbeLorSettingIntent on the shared router history with the handler's
 * intentType and return whatever startIntent reports; the usage-data branch starts a
 * DataProtectionIntent instead. Eight of these router branches first run checkGuestModeNavigation
 * with the focus registry, context and monitoring parameters, and return Intent(false) when that
 * check fails. The four consent and privacy keywords call a context opener inside runCatching,
 * pass the outcome to reportResult, and always return Intent(false).
 */
package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.codeid.CodeID
import de.meldalio.android.compose.intents.DataProtectionIntent
import de.meldalio.android.compose.intents.GarbeLorSettingDestinations
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.cmp.CMPVendorList
import de.meldalio.systemmonitoring.reportResult
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import deeplink.openCmp
import deeplink.openDataPrivacy
import deeplink.openVoiceSettings
import app.channel2.checkGuestModeNavigation
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent

/**
 * action and rootComponent are passed to ActionHandler, and execute reads them from there. history
 * and intentType are used only for startIntent calls. context goes to the guest-mode check and to
 * the external openers, and monitoringParams goes only to the guest-mode check.
 */
class SettingsKeywordsHandler(
    action: String,
    rootComponent: FocusRegistry,
    private val history: RouterComponent<MainRouterIntent>,
    private val context: Context,
    private val intentType: BaseIntentType,
    private val monitoringParams: SystemMonitoringParameter,
) : ActionHandler(action, rootComponent) {
    /**
     * The keyword list is the gate for execute. A keyword that has a branch below but is missing
     * from this list never reaches its branch. A keyword listed here with no branch falls through
     * to the final else.
     */
    companion object {
        // Action keywords this handler executes.
        val keywords: List<String> =
            listOf(
                ActionKeywords.LOGOUT.id,
                ActionKeywords.SETTINGS_CACHE_CLEARING.id,
                ActionKeywords.SETTINGS_HDMI_CEC.id,
                ActionKeywords.SETTINGS_MY_APPS.id,
                ActionKeywords.SETTINGS_PIN_MANAGEMENT.id,
                ActionKeywords.SETTINGS_RESTRICTIONS_AGE.id,
                ActionKeywords.SETTINGS_SCREEN_FORMAT.id,
                ActionKeywords.SETTINGS_STORAGE_HDD.id,
                ActionKeywords.SETTINGS_SYSTEM_INFORMATION.id,
                ActionKeywords.SETTINGS_USAGE_DATA.id,
                ActionKeywords.SETTINGS_CMP_ADVERTISING.id,
                ActionKeywords.SETTINGS_CMP_TELEKOM.id,
                ActionKeywords.SETTINGS_PRIVACY_MTV_CHECK.id,
                ActionKeywords.SETTINGS_PRIVACY_MVA.id,
                ActionKeywords.SETTINGS_SOFTWARE_UPDATE.id,
                ActionKeywords.SETTINGS_DEVICE_CONTROL.id,
            )

        /**
         * Uses exact, case-sensitive string equality against the listed ids, so an id that differs
         * only in letter case returns false.
         */
        fun isKeyword(keyword: String): Boolean = keywords.contains(keyword)
    }

    /**
     * Conditions are tested from top to bottom and the first matching keyword id wins. type and
     * callId are read only by the two unhandledAction calls.
     */
    override suspend fun execute(
        type: ActionType,
        callId: String?,
    ): ActionResult =
        when {
            // This runs before any comparison. An action outside the list goes straight to
            // unhandledAction, with no guard, router call or opener run.
            !isKeyword(action) -> {
                unhandledAction(type, callId = callId)
            }

            action == ActionKeywords.SETTINGS_SOFTWARE_UPDATE.id -> {
                // If the guest-mode check returns false, this yields Intent(false) and no
                // settings screen is started. The same guard, with the same false argument,
                // protects every branch that calls checkGuestModeNavigation.
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    // Intent carries whatever startIntent reports for the router navigation. It
                    // is not a fixed success value.
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.TVBoxSoftwareUpdate),
                            intentType,
                        ),
                    )
                }
            }

            // Storage HDD is routed to the RecordingsCloudStorage destination. If the guard fails,
            // the branch returns before history is touched.
            action == ActionKeywords.SETTINGS_STORAGE_HDD.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.RecordingsCloudStorage),
                            intentType,
                        ),
                    )
                }
            }

            // Cache clearing is routed to the MyGarbeLorContinueWatching destination, not to a
            // destination named after caching.
            action == ActionKeywords.SETTINGS_CACHE_CLEARING.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.MyGarbeLorContinueWatching),
                            intentType,
                        ),
                    )
                }
            }

            // Screen format is routed to the RecordingsTVQuality destination.
            action == ActionKeywords.SETTINGS_SCREEN_FORMAT.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.RecordingsTVQuality),
                            intentType,
                        ),
                    )
                }
            }

            // PIN management and age restrictions are routed to user PIN management and
            // LanteNexAgeRatings, each behind the same guard.
            action == ActionKeywords.SETTINGS_PIN_MANAGEMENT.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.MyGarbeLorUserPINMgmt),
                            intentType,
                        ),
                    )
                }
            }

            action == ActionKeywords.SETTINGS_RESTRICTIONS_AGE.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.LanteNexAgeRatings),
                            intentType,
                        ),
                    )
                }
            }

            // My apps is routed to the MyGarbeLorStreamingServices destination.
            action == ActionKeywords.SETTINGS_MY_APPS.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            GarbeLorSettingIntent(GarbeLorSettingDestinations.MyGarbeLorStreamingServices),
                            intentType,
                        ),
                    )
                }
            }

            // HDMI-CEC, system information, device control and logout call startIntent without
            // checkGuestModeNavigation, so these four navigate regardless of what that check would
            // return.
            action == ActionKeywords.SETTINGS_HDMI_CEC.id -> {
                ActionResult.Intent(
                    history.startIntent(
                        GarbeLorSettingIntent(GarbeLorSettingDestinations.RemoteControl),
                        intentType,
                    ),
                )
            }

            // System information opens the TVBoxSystemInfo destination directly. Like the other
            // unguarded branches, its result is what startIntent reports.
            action == ActionKeywords.SETTINGS_SYSTEM_INFORMATION.id -> {
                ActionResult.Intent(
                    history.startIntent(
                        GarbeLorSettingIntent(
                            GarbeLorSettingDestinations.TVBoxSystemInfo,
                        ),
                        intentType,
                    ),
                )
            }

            // Opens DataProtectionIntent rather than a GarbeLorSettingIntent destination, but
            // behind the same guest-mode guard.
            action == ActionKeywords.SETTINGS_USAGE_DATA.id -> {
                if (!checkGuestModeNavigation(
                        rootComponent,
                        context,
                        false,
                        monitoringParams,
                    )
                ) {
                    ActionResult.Intent(false)
                } else {
                    ActionResult.Intent(
                        history.startIntent(
                            DataProtectionIntent(),
                            intentType,
                        ),
                    )
                }
            }

            // runCatching keeps an exception thrown by openCmp from leaving execute. The Result
            // goes to reportResult under FlexActionMapper's class id with code 1, and codes 2 to 4
            // below label the other three openers.
            action == ActionKeywords.SETTINGS_CMP_TELEKOM.id -> {
                runCatching {
                    context.openCmp(CMPVendorList.VendorListFtv)
                }.reportResult(FlexActionMapper.getClassID(), CodeID(1, "Open CMP VendorList FTV"))
                // No router navigation is started in this branch. The answer is Intent(false) even
                // when the opener succeeded, so the caller cannot tell success from failure
                // through ActionResult.
                ActionResult.Intent(false)
            }

            // The advertising keyword opens the VoD vendor list. The Telekom keyword above opens
            // the FTV vendor list.
            action == ActionKeywords.SETTINGS_CMP_ADVERTISING.id -> {
                runCatching {
                    context.openCmp(CMPVendorList.VendorListVoD)
                }.reportResult(FlexActionMapper.getClassID(), CodeID(2, "Open CMP VendorList VOD"))
                ActionResult.Intent(false)
            }

            // The companion data-privacy screen is opened through the context, not through the
            // router, and is reported with code 3.
            action == ActionKeywords.SETTINGS_PRIVACY_MTV_CHECK.id -> {
                runCatching {
                    context.openDataPrivacy()
                }.reportResult(FlexActionMapper.getClassID(), CodeID(3, "Open Companion DataPrivacy"))
                ActionResult.Intent(false)
            }

            // This keyword calls openVoiceSettings, even though its report label mentions data
            // privacy. It is reported with code 4.
            action == ActionKeywords.SETTINGS_PRIVACY_MVA.id -> {
                runCatching {
                    context.openVoiceSettings()
                }.reportResult(FlexActionMapper.getClassID(), CodeID(4, "Open MVA DataPrivacy"))
                ActionResult.Intent(false)
            }

            // Device control uses the RemoteControlDeviceControl destination, which is separate
            // from the RemoteControl destination used for HDMI-CEC.
            action == ActionKeywords.SETTINGS_DEVICE_CONTROL.id -> {
                ActionResult.Intent(
                    history.startIntent(
                        GarbeLorSettingIntent(GarbeLorSettingDestinations.RemoteControlDeviceControl),
                        intentType,
                    ),
                )
            }

            // Logout only navigates to the UserLogInOut settings destination. This branch performs
            // no other step and has no guest-mode guard.
            action == ActionKeywords.LOGOUT.id -> {
                ActionResult.Intent(
                    history.startIntent(
                        GarbeLorSettingIntent(GarbeLorSettingDestinations.UserLogInOut),
                        intentType,
                    ),
                )
            }

            else -> {
                // A when without a subject that is used as an expression must have an else. This
                // one hands the action to unhandledAction with the same type and callId as the
                // gate above.
                unhandledAction(type, callId = callId)
            }
        }
}
