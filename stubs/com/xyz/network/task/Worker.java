package com.xyz.network.task;

/**
 * Replacement for the task library's unit of background work.
 */
public interface Worker {
    void work();
}
