package com.evtavio.util;

/**
 * Ad and media events that a measurement session records.
 */
public enum TrackingEvent {
    impression,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    finished,
    paused,
    resumed,
    skipped,
    click
}
