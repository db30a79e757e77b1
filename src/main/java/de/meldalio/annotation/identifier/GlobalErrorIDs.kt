package de.meldalio.annotation.identifier

import app.codeid.ErrorId
import app.codeid.UniqueIDConstraint

/**
 * Global error IDs for the communication between the server and the client
 */
enum class GlobalErrorIDs(private val id: Int) : ErrorId {

    /** Do not use this */
    BaseError(0
    ),

    /** Occurs when an unhandled error occurs in a subscribeOn */
    UnhandledError(1
    ),

    /** Do not use this */
    OfflineStateError(3
    ),

    /** Do not use this */
    ConfigurationException(4
    ),

    /** Do not use this */
    OSBootReasonException(5),

    /** Do not use this */
    InitializationException(6),

    /** Do not use this */
    ObservableCacheTimeoutException(48),

    /** Error happens in the companion data where you are not allowed to call the function for some reason found under the details */
    CompanionDataError(0x40),

    /** Error happens in the flex actions */
    FlexActionMapperError(0x50),

    /** Action, which could not get mapped */
    UnhandledActionError(0x51),

    /** This error occurs when there is a mismatch in time or the data could not successfully get returned */
    UsageStatsError(0x60),

    /** The error which belongs to the instrumentation service */
    InstrumentationServiceError(0x70),

    /** The instrumentation does not know the error */
    InstrumentationServiceUnknownError(0x71),

    /** can not get the channel for the id of the SDK command */
    InstrumentationServiceChannelNotFoundError(0x72),

    /**  Single recordings intent is missing the id param */
    InstrumentationServiceSingleRecordingNotFound(0x73),

    /** Help and Contact intent missing the menu id param */
    InstrumentationServiceBelviLiaNotFound(0x74),

    /** Voice search intent missing url */
    InstrumentationServiceVoiceSearchUrlMissing(0x75),

    /** All epg related exception go here */
    EpgError(0x80),

    /** All epg related unknown exception go here */
    EpgUnknownError(0x81),

    /** The times of an EPG broadcast are not valid */
    EpgTimeBoundaryError(0x82),

    /** All the verification errors for the JWT token start here */
    JWTVerificationError(0x90),

    /** The Issued or Expiry date is invalid */
    InvalidJWTError(0x91),

    /** A JWT must contain the 3 connected parts ([InvalidJWTHeaderError],
    [InvalidJWTError], [InvalidJWTPayloadError]) each are checked in one of the functions */
    InvalidJWTHeaderError(0x92),

    /** Invalid JWT Payload */
    InvalidJWTPayloadError(0x93),

    /** SDMC STB Inf Errors */
    SDMCSTBInfoError(0xD0),

    /** THe socket timeout */
    SocketTimeoutException(0xE0),

    /** CertPathValidatorException */
    CertPathValidatorException(0xE1),

    /** UnknownHostException */
    UnknownHostException(0xE2),

    /** URISyntaxException */
    URISyntaxException(0xE3),

    /** SSLHandshakeException */
    SSLHandshakeException(0xE4),

    /** IllegalArgumentException */
    IllegalArgumentException(0xE5),

    /** ConnectException */
    ConnectException(0xE6),

    /** IOException */
    IOException(0xE7),

    /** OnErrorNotImplementedException */
    OnErrorNotImplementedException(0xE8),

    /** UndeliverableException */
    UndeliverableException(0xE9),

    /** IllegalStateException */
    IllegalStateException(0xEA),

    /** NoSuchMethodException */
    NoSuchMethodException(0xEB),

    /** The error that happens once an exception is thrown without an error object existing in the error factory */
    UnknownError(0xFF),

    /** All SAM 3 related exceptions go here (So an error in the server) */
    Sam3Error(0x100),

    /** Server: All Sam3 unknown Errors go here */
    Sam3UnknownError(0x101),

    /** Client: Something went wrong in the getUserInfo function after the Update */
    Sam3GetUserInfoError(0x102),

    /** Flow Error: The user decided to abort the flow and never log in itself */
    Sam3LoginAborted(0x103),

    /** Server: Client Id and Secret are invalid */
    Sam3InvalidClientCredentialsError(0x104),

    /** Server: Refresh Token invalid or outdated or revoked */
    Sam3InvalidRefreshTokenError(0x105),

    /** Server: Try to log in with entered credentials failed */
    Sam3LoginFailedError(0x106),

    /** Server: Account is locked out ( too many wrong PIN entries or too many faulty login attempts) */
    Sam3AccountLockedError(0x107),

    /** Server: The PIN of the a NOT SAM 3 client is wrong */
    Sam3PconPinError(0x108),

    /** Flow callback error: sam3ErrorPinInvalid in flow callbacks */
    Sam3AvsPinError(0x109),

    /** Flow callback error: sam3ErrorOtpInvalid in flow callbacks */
    Sam3AvsOTPError(0x10A),

    /** Server: We try to establish a user session via backchannel and the status is still pending (The QR Code wasn't used yet)
     * This returns very often so we need excluding the [Sam3BackChannelContinuePollingError] */
    Sam3BackChannelContinuePollingError(0x10B),

    /** Server: The back channel could return a response in 300s thus it was timed out ( later we can check again if the back channelerror occured or the user did not  approve the login)
     * this returns  so we need excluding the [Sam3BackChannelContinuePollingError]
     */
    Sam3BackChannelTimeoutError(0x10C),

    /**
     * Only used in the flow callbacks to denie the anonymous Access
     */
    AnonymousAccessDenied(0x10D),

    /**
     * Sam3 need more permissions than you already have
     * */
    Sam3ScopeNotAllowedError(0x10E),

    /**
     * Sam3GalveNia tokens are invalid
     * */
    Sam3GalveNiaFailedError(0x10F),

    /**
     * The access token must be renewed
     * */
    Sam3InvalidAccessTokenError(0x110),

    /**
     * Does not have valid azp header content
     * */
    Sam3InvalidXTelekomAzpError(0x111),

    /**
     * The server error
     * */
    Sam3ServerError(0x112),

    /**
     * The exception that happens when an error that is related to the VOD happens
     */
    VodError(0x200),

    /**
     * This error says that you are not authentificated
     */
    VodAuthenticationRequiredError(0x201),

    /**
     * The vod item is not there
     */
    VodNotFoundError(0x202),

    /**
     * The user has still to pay for the vas
     */
    VodPaymentError(0x203),

    /**
     * This error happens in the service and indicates some kind of problem on the server not by the client
     */
    VodServerError(0x204),

    /**
     * All Config related errors exceptions start here
     */
    ConfigurationBaseError(0x2A0),

    /**
     * The config did not work and could not get transformed
     */
    ConfigurationTransformError(0x2A1),

    /**
     * an error happened when the remote config went wrong
     */
    ConfigurationLoadError(0x2A2),

    /**
     * A server error happened. Something might be down or anything might have thrown out a 500
     */
    ConfigurationServerError(0x2A3),

    /**
     * Missing android service config
     */
    AndroidServiceClientContextConfigurationError(0x2A4),

    /**
     * Too many configuration requests
     */
    ConfigurationTooManyRequestsError(0x2A5),

    /**
     * All CTS related exceptions start here
     */
    CTSError(0x300),

    /** Exceptions within the CTS Auth Service Authorization error  */
    CTSAuthorizationError(0x301),

    /** Exceptions within the CTS Auth Service Not Found error */
    CTSNotFoundError(0x302
    ),

    /** User session expired, re-login required */
    CTSUserSessionExpiredError(0x303
    ),

    /** Server error */
    CTSServerError(0x304
    ),


    /** Within authentication failed error */
    CTSAuthenticationFailedError(0x305
    ),

    /** CTS Configuration error.  */
    CTSConfigurationError(0x306
    ),

    /** Client not registered.
     */
    CTSNotRegisteredError(0x307
    ),

    /**
     * CTS selector service: Concurrency limit violation. This error can happen if the pid||account id used at the sam token has an already running session
     */
    CTSSelectorServiceConcurrencyLimitViolationError(0x308
    ),

    /**
     * CTS selector service: Generic error (e.g. API failure).
     */
    CTSSelectorServiceGenericError(0x309
    ),


    /**
     * CTS selector service: No asset type format matches.
     */
    CTSSelectorServiceNoAssetTypeFormatMatchesError(0x30A
    ),

    /**
     * CTS selector service: Geo location blocked.
     */
    CTSSelectorServiceGeoLocationBlockedError(0x30B
    ),

    /**
     * CTS selector service: License not granted.
     */
    CTSSelectorServiceLicenseNotGrantedError(0x30C
    ),

    /**
     * CTS selector service: Invalid authentication token.
     */
    CTSSelectorServiceInvalidAuthTokenError(0x30D
    ),

    /**
     * CTS selector service: Entitlement validation failure.
     */
    CTSSelectorServiceEntitlementValidationError(0x30E
    ),

    /**
     * CTS selector service: Conflict.
     */
    CTSConflictError(0x30F
    ),

    /**
     * CTS selector service: Selector does not exist.
     */
    CTSSelectorServiceDoesNotExistError(0x310
    ),

    /**
     * CTS selector service: Selector expired.
     */
    CTSSelectorServiceExpiredError(0x311
    ),

    /**
     * CTS selector service: Selector expired restriction.
     */
    CTSSelectorServiceExpiredRestrictionError(0x312
    ),

    /**
     * CTS selector service: User agent blocked.
     */
    CTSSelectorServiceUserAgentBlockedError(0x313
    ),

    /**
     * CTS selector service: CTS Quota is full
     */
    CTSQuotaFullError(0x314
    ),

    /** CTS Selector Service Authorization error  */
    CTSSelectorServiceAuthorizationError(0x315
    ),

    /**
     * The base error for all exceptions connected to ALA
     */
    AlaError(0x400),

    /**
     * ALA error whose cause is unknown
     */
    AlaUnknownError(0x401),

    /**
     * There is an issue with the result codes of the requests that are made
     */
    AlaSyncResultError(0x402),

    /**
     * All GalveNia errors start here
     */
    GalveNiaError(0x480),

    /**
     * Does not know the cause of this error
     */
    GalveNiaUnknownError(0x481),


    /**
     * All ParentalUnblock errors start here
     */
    ParentalUnblockError(0x500),

    /**
     * the session has expired
     */
    SessionExpiredError(0x501),

    /**
     * no session was found
     */
    NoSessionFoundError(0x502),

    /**
     * (for debugging) signals an error from the native side
     */
    GcpError(0x550),

    /**
     * All padi errors start here.
     */
    PADIError(0x600),

    /**
     * An unknown padi error. Means we do not know the cause
     */
    PADIUnknownError(0x601),

    /**
     * Something was not provided
     */
    PADIDataMissingError(0x602),

    /* The padi device could not get found.
     * */
    PADIDeviceNotFoundError(0x603),

    /* padi server backend error. On of the servers to provide data is having an problem
     * */
    PADIBackendError(0x604),

    /**
     * PADI api signature validation error
     */
    PADISignatureValidationError(0x605),

    /**
     * PADI timestamp error
     */
    PADITimestampError(0x606),

    /**
     * PADI accessToken error
     */
    PADIAccessTokenError(0x607),

    /**
     * PADI saltType error
     */
    PADISaltTypeError(0x608),

    /**
     * PADI apiKey validation
     */
    PADIAPIKeyValidationError(0x609),

    /**
     * PADI apiKey not provided
     */
    PADIAPIKeyNotProvidedError(0x60A),

    /**
     * PADI no session information provided
     */
    PADISessionInformationNotProvidedError(0x60B),

    /**
     * PADI No token scope in request
     */
    PADITokenScopeNotProvidedError(0x60C),

    /**
     * PADI Error with access token decryption
     */
    PADIAccessTokenDecryptionError(0x60D),

    /**
     * PADI auth data missing or wrong
     */
    PADIAuthenticationDataError(0x60E),

    /**
     * PADI country code is not set or invalid
     */
    PADICountryCodeNotProvidedError(0x60F),

    /**
     * PADI country code is not in the correct format
     */
    PADICountryCodeDataError(0x610),

    /**
     * PADI message content json data error
     */
    PADIMessageContentDataError(0x611),

    /**
     * PADI message content validation error
     */
    PADIMessageContentValidationError(0x612),

    /**
     * PADI database error
     */
    PADIDatabaseError(0x613),

    /**
     * PADI Timeout error
     */
    PADITimeoutError(0x614),

    /**
     * PADI Service unavailable error
     */
    PADIServiceUnavailableError(0x615),

    /**
     * PADI deviceId not filled in body
     */
    PADIDeviceIDNotInBodyError(0x616),

    /**
     * PADI invalid parameter value
     */
    PADIInvalidParameterError(0x617),

    /**
     * PADI invalid URI
     */
    PADIInvalidUriError(0x618),

    /**
     * PADI request limit error
     */
    PADIRequestLimitError(0x619),

    /**
     * PADI to many requests error
     */
    PADIToManyRequestsFromDeviceError(0x61A),

    /* SDP errors start from 0x620
    */

    /**
     * SDP unknown error
     */
    SDPUnknownError(0x620),

    /**
     * SDP Network error
     */
    SDPNetworkError(0x621),

    /**
     * SDP TLS connection reset by peer error
     */
    SDPTLSConnectionResetError(0x622),

    /**
     * SDP connection refused error
     */
    SDPConnectionRefusedError(0x623),

    /**
     * SDP general communication error
     */
    SDPCommonCommunicationError(0x624),

    /**
     * SDP time out error
     */
    SDPTimeoutError(0x625),

    /**
     * SDP URI neither generic nor api-specific
     */
    SDPURINotFoundError(0x626),

    /**
     * SDP certificate validation failed error
     */
    SDPCertificateValidationError(0x627),

    /**
     * SDP certificate read failed error
     */
    SDPCertificateReadError(0x628),

    /**
     * SDP unknown server error
     */
    SDPUnknownServerError(0x629),

    /**
     * SDP unknown SDP error
     */
    SDPUnknownSDPError(0x62A),

    /**
     * SDP Bad gateway error
     */
    SDPBadGatewayError(0x62B),

    /**
     * SDP service is currently unavailable error
     */
    SDPServiceUnavailableError(0x62C),

    /* CMP error start from 0x700
    */

    /**
     * CMP error. General CMP error
     */
    CMPError(0x700),

    /**
     * CMP unknown error. Does not know the error size
     */
    CMPUnknownError(0x701),

    /**
     * CMP activity error. Error in case of CMP should open the activity
     */
    CMPActivityError(0x702),

    /**
     * CMP headless SDK error. Error in case of headless SDK was not started
     */
    CMPPublishersHeadlessSDKError(0x703),

    /**
     * CMP retrieve consent error. Error in case of consent data retrieved
     */
    CMPGetConsentError(0x704),

    /**
     * CMP profile update synchronization error. Error on profile update synchronization
     */
    CMPProfileSynchronizationError(0x705),

    /* DET error start from 0x800 */

    /**
     * DET error. General DET error
     */
    DETError(0x800),

    /**
     * DET Unknown error. Does not know the error size
     */
    DETUnknownError(0x801),

    /**
     * DET bad request error. General fail response with 400 code
     */
    DETBadRequestError(0x802),

    /**
     * DET unauthorized error. General fail response with 401 code
     */
    DETUnauthorizedError(0x803),

    /**
     * DET too many requests error. General fail response with 429 code
     */
    DETTooManyRequestsError(0x804),

    /**
     * DET network error. General network error. In case of: offline device or server error
     */
    DETNetworkError(0x805),

    /**
     * DET internal SDK error. General fails. In case of: internal SDK error
     */
    DETInternalError(0x806),

    /**
     * DET Unexpected Intent error. SDK got unexpected intent from the DET APP
     */
    DETUnexpectedIntentError(0x807),

    /**
     * DET SDP disabled for address error. Error in case of SDP disabled for address
     */
    DETDisabledError(0x808),

    /**
     * DET parameter error. Error in case of invalid params for SDK method
     */
    DETParameterError(0x809),

    /**
     * DET link error. Error in case of empty token or invalid redirect url
     */
    DETLinkError(0x80A),


    /* Playback error start from 0x900 */

    /**
     * Playback error. General Playback error
     */
    PlaybackError(0x900),
    /**
     * Playback genereal Live error
     */
    PlaybackLiveGeneralError(0x901),
    /**
     * Playback genereal Timeshift error
     */
    PlaybackTimeshiftGeneralError(0x902),
    /**
     * Playback general Instant restart error
     */
    PlaybackInstantRestartGeneralError(0x903),
    /**
     * Playback genereal nPVR error
     */
    PlaybackNpvrGeneralError(0x904),
    /**
     * Playback generel VOD error
     */
    PlaybackVodGeneralError(0x905),
    /**
     * Playback nPVR keep alive error
     */
    PlaybackNpvrKeepAliveError(0x906),
    /**
     * Playback profile switched default error
     */
    PlayerProfileSwitchedDefaultError(0x907),
    /**
     * Playback profile switched low delay error
     */
    PlayerProfileSwitchedLowDelayError(0x908),


    /* BFF errors start from 0xA00 */

    /**
     * BFF error:KEK - Bad response.
     */
    KekBffBadResponseError(0xA00),

    /**
     * Bff error:KEK_ - Bad gateway.
     */
    KekBffBadGatewayError(0xA01),

    /**
     * Bff error:KEK_ Authentication error.
     */
    KekBffAuthenticationError(0xA02),

    /**
     * Bff error:KEK_ Unknown error.
     */
    KekBffUnknownError(0xA03),

    /**
     * Bff error:CLT_ Bad response.
     */
    CltBffBadResponseError(0xA20),

    /**
     * Bff error:CLT_ Bad gateway.
     */
    CltBffBadGatewayError(0xA21),

    /**
     * Bff error:CLT_  Authentication error.
     */
    CltBffAuthenticationError(0xA22),

    /**
     * Bff error:CLT_ Unknown error.
     */
    CltBffUnknownError(0xA23),


    /**
     * Bff error:DIGI_ Bad response.
     */
    BrateZoBffBadResponseError(0xA30),

    /**
     * Bff error:DIGI_ Authentication error.
     */
    BrateZoBffAuthenticationError(0xA31),

    /**
     * Bff error:DIGI_ Unknown error.
     */
    BrateZoBffUnknownError(0xA32),

    /**
     * Bff error:DIGI_ Bad gateway.
     */
    BrateZoBffBadGatewayError(0xA33),

    /* MPS errors start from 0xA50 */

    /**
     * MPS error. General MPS error
     */
    MPSError(0xA50),

    /**
     * MPS invalid gcp token
     */
    MPSInvalidGcpTokenError(0xA51),

    /* Offline License errors start from 0xA60 */

    /**
     * OfflineLicenseError. DRMError exception
     */
    OfflineLicenseError(0xA60),

    /**
     * OfflineLicenseLoadError. Load offline license error
     */
    OfflineLicenseLoadError(0xA61),

    /**
     * OfflineLicenseReadDurationError. Read license duration error
     */
    OfflineLicenseReadDurationError(0xA62),

    /**
     * OfflineLicenseMediaDrmReadError. Offline media Drm read error
     */
    OfflineLicenseMediaDrmReadError(0xA63),

    /**
     * OfflineLicenseMediaDrmRemoveError. Remove offline license error
     */
    OfflineLicenseMediaDrmRemoveError(0xA64),

    /**
     * OfflineLicenseReleaseError. Release offline license error
     */
    OfflineLicenseReleaseError(0xA65),

    /**
     * OfflineLicensePlaybackError. No license error
     */
    OfflineLicensePlaybackError(0xA66),

    /**
     * OfflineLicensesNumberExceededError. More entitlements error
     */
    OfflineLicensesNumberExceededError(0xA67),

    /**
     * YouTube error
     */
    YouTubeError(0xAF0),

    /**
     * General Watermark error
     */
    WatermarkError(0xB00),

    /**
     * Watermark authorization error
     */
    WatermarkAuthorizationError(0xB01),

    /**
     * Watermark blob error
     */
    WatermarkBlobError(0xB02),

    /**
     * Watermark error listener error.
     */
    WatermarkErrorListenerError(0xB03),

    /**
     * General Help and Contact error.
     */
    BelviLiaError(0xE00),

    /**
     * Unknown Help and Contact error. Does not know the error size
     */
    BelviLiaUnknownError(0xE01),

    /**
     * Help and Contact topic not found error. Do Not Use
     */
    BelviLiaTopicNotFoundError(0xE02),

    /**
     * Menu id not found error. Returned from Help and Contact app
     */
    BelviLiaMenuIdNotFoundError(0xE03);

    /** The error id  */
    override fun id(): Int = id

    /**
     * Ids are grouped by subsystem in hex ranges, each opened by a base entry. For example,
     * CTSError is 0x300 and the specific CTS errors run from 0x301 to 0x315. A new entry takes the
     * next free value inside its own range. ObservableCacheTimeoutException is written in decimal:
     * 48 is 0x30, which sits below the range starting at CompanionDataError (0x40).
     */
    companion object {
        /** The utility to make sure an unique error id */
        private val classIdLookup = UniqueIDConstraint(GlobalErrorIDs.entries, ErrorIdGetter)
    }

}
