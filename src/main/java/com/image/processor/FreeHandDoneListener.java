package com.image.processor;

/**
 * Told when the user has lifted the finger and the free-hand outline is closed.
 */
public interface FreeHandDoneListener {
    void cropDone();
}
