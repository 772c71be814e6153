/*
 * Callback for HomeDataTask, called on the main thread with the response body or the errordade
 * marker.
 */
package com.bravanor.alborzdokhan;

public interface ResponseListener {
    void onResponse(String response);
}
