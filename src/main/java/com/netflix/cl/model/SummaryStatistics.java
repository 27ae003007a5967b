package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/** Running count / min / max / sum / mean of sampled values, reported with a sample trace event. */
public class SummaryStatistics extends Data {
    private long count;
    private double min = Double.NaN;
    private double max = Double.NaN;
    private double sum;

    public synchronized void add(double value) {
        if (count == 0 || value < min) min = value;
        if (count == 0 || value > max) max = value;
        sum += value;
        count++;
    }

    public synchronized long getCount() { return count; }
    public synchronized double getMin() { return min; }
    public synchronized double getMax() { return max; }
    public synchronized double getSum() { return sum; }
    public synchronized double getMean() { return count == 0 ? Double.NaN : sum / count; }

    @Override
    public synchronized JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.putValue(json, "count", count);
        if (count > 0) {
            ExtCLUtils.putValue(json, "min", min);
            ExtCLUtils.putValue(json, "max", max);
            ExtCLUtils.putValue(json, "sum", sum);
            ExtCLUtils.putValue(json, "mean", getMean());
        }
        return json;
    }
}
