/*
 * Lists OAuth scope names. toString returns the raw scope string, so a scope can be put into a
 * string or joined directly; for example OpenId prints as openid.
 */
package de.meldalio.tv.sam3.common

enum class TokenScope(val scope: String) {
    AlaAccess("ala_access"),
    CliMig("climig"),
    Dcp("dcp"),
    HalApiDe("halapide"),
    Mtvcmp("mtvcmp"),
    NflPadi("nfl_padi"),
    NgtvUac("ngtvuac"),
    NgtvVod("ngtvvod"),
    OpenId("openid"),
    Payment("payment"),
    RtlHd("rtl_hd"),
    SmartHub("smarthub"),
    SmsCLT("sms_clt"),
    SmsBrateZo("sms_x2digibss"),
    SmsKEK("sms_kek"),
    SmsALA("sms_x2ala"),
    Taa("taa"),
    TvHubs("tvhubs"),
    VodMig("vodmig");

    /**
     * Overriding toString replaces the enum name, so name and toString can differ:
     * SmsBrateZo.toString() gives sms_x2digibss.
     */
    override fun toString(): String {
        return scope
    }
}
