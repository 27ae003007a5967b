package com.netflix.mediaclient.service;

/** Told once when an agent has finished starting: ready, or failed. */
public interface AgentReadyListener {
    void onReady(Agent agent);

    void onFailed();
}
