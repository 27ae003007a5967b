package com.netflix.mediaclient.service;

/** A long-lived SDK service that the platform's agent registry creates, starts and looks up. */
public interface Agent {
    String getAgentName();
}
