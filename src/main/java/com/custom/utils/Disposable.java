/*
 * Declares one method, dispose, taking no arguments and returning nothing.
 */
package com.custom.utils;

public interface Disposable {
    void dispose();
}
