package app.logging

/**
 * The logging client; UserDataRepository.createLogger hands one out.
 */
interface Logger
