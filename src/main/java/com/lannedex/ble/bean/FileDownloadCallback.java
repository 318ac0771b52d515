/*
 * Download callback whose methods are all empty, so a subclass overrides only the events it needs.
 */
package com.lannedex.ble.bean;

public class FileDownloadCallback {
    public void onStart() {
    }

    /**
     * @param progress               传输的进度
     * @param networkSpeed           网络速度
     */
    public void onProgress(int progress, long networkSpeed){
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
