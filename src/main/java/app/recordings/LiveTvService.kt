package app.recordings

/**
 * The live TV application client: its calls are the extension functions on this type
 * (findLogicalChannel, hasEnabledChannels, ...); UserDataRepository.createSource hands one out.
 */
interface LiveTvService
