package app.reporting

/**
 * The reporting client; UserDataRepository.createReporter hands one out.
 */
interface Reporter
