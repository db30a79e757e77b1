package telvitro.core;

/**
 * The clock that a watermark view may be given; the views take it and call nothing on it, and the
 * app passes none.
 */
public interface EventClock {
}
