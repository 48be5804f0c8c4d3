/*
 * Declares the events a download task reports, each keyed by the task id. It also provides a
 * listener that ignores every event, so a caller can override only the events it needs. The
 * provider DownloadHelper passes such a listener, or null, to addTask together with the record.
 */
package com.zalnera.android.download.extend;

/**
 * Events of one download task, called on the main thread.
 */
public interface IDownloadListener {

    void onTaskAdd(int id);

    void onStart(int id);

    void onProgress(int id, long currentBytes, long totalBytes);

    void onPause(int id);

    void onSuccess(int id);

    void onFailure(int id, int failCode);

    void onDelete(int id);

    /**
     * Does nothing on every event; subclasses override what they need.
     */
    class SimpleOnDownloadListener implements IDownloadListener {

        @Override
        public void onTaskAdd(int id) {
        }

        @Override
        public void onStart(int id) {
        }

        @Override
        public void onProgress(int id, long currentBytes, long totalBytes) {
        }

        @Override
        public void onPause(int id) {
        }

        @Override
        public void onSuccess(int id) {
        }

        @Override
        public void onFailure(int id, int failCode) {
        }

        @Override
        public void onDelete(int id) {
        }
    }
}
