/*
 * Pairs names with exact error detail texts. value holds the literal text, whose case and spacing
 * vary from entry to entry, for example "avs-otp required" against "Account locked".
 */
package de.meldalio.tv.sam3.common

enum class Sam3ErrorDetailString(val value: String) {
    Account_locked("Account locked"),
    Account_locked_temporarily("Account locked temporarily"),
    /**
     * This one text covers both a wrong username and a wrong password.
     */
    Login_Failed("Invalid username or password"),
    Invalid_Refresh_Token("Invalid refresh_token"),
    Wrong_PCON_PIN("Invalid pin"),
    No_PCON_PIN("User has no pin"),
    Wrong_AVS_PIN("Invalid avs-pin"),
    Wrong_AVS_OTP("Invalid avs-otp"),
    No_AVS_Registration("Missing avs registration"),
    No_AVS_PIN("User has no avs-pin"),
    AVS_OTP_Needed("avs-otp required"),
    Scope_not_allowed("scope not allowed"),
    Invalid_XTelekom_Azp("invalid x_telekom.azp")
}
