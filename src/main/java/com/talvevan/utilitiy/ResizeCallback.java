/*
 * Callback that hands over a File when a resize succeeds.
 */
package com.talvevan.utilitiy;

import java.io.File;

public interface ResizeCallback {
    void onResizeSuccess(File file);
}
