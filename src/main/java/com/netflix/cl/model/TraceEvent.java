package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * One trace event of a performance trace, in the trace-event format: a complete event ("X") with
 * its start time and duration in microseconds, its category, name and event type.
 */
public abstract class TraceEvent extends Data {
    private final long duration;
    private final NetflixTraceCategory category;
    private final String name;
    private final TraceEventFormatTypeX formatType;
    private final Enum<?> eventType;
    private final long startTime;

    protected TraceEvent(long duration, NetflixTraceCategory category, String name,
                         TraceEventFormatTypeX formatType, Enum<?> eventType, long startTime) {
        this.duration = duration;
        this.category = category;
        this.name = name;
        this.formatType = formatType;
        this.eventType = eventType;
        this.startTime = startTime;
    }

    public long getDuration() { return duration; }
    public String getName() { return name; }
    public long getStartTime() { return startTime; }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.putValue(json, "name", name);
        ExtCLUtils.putValue(json, "cat", category);
        ExtCLUtils.putValue(json, "ph", formatType);
        ExtCLUtils.putValue(json, "type", eventType);
        ExtCLUtils.putValue(json, "ts", startTime);
        ExtCLUtils.putValue(json, "dur", duration);
        // The trace session's report step (app.zalvozo.DeferredAction) reads the start time under its hidden name.
        ExtCLUtils.putValue(json, app.zalvozo.StringDecoder.decode(""), startTime);
        return json;
    }
}
