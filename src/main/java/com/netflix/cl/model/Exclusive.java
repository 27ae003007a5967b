package com.netflix.cl.model;

/**
 * Marks a CL context or session type of which only one may be active at a time: adding a new one
 * to the {@link com.netflix.cl.Logger} replaces the one before it.
 */
public interface Exclusive {
}
