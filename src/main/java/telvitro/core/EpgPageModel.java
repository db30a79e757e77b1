package telvitro.core;

/**
 * What a PausableTimer calls when its delay has run out.
 */
interface EpgPageModel {
    void onTimerFired();
}
