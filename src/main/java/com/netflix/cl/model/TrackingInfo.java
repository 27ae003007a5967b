package com.netflix.cl.model;

/** Tracking data (list/row/rank ids and the like) that a CL event or session carries along. */
public interface TrackingInfo extends JsonSerializer {
}
