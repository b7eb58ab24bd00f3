/*
 * download and start share an unsynchronized queue, so call both from one thread, and call
 * download before start. A started Task runs fetch on a pool thread, then renames or deletes the
 * part file. It posts an Event to the main-looper handler, and the Event looks up the tag's
 * listener only when it runs. The executor and RUNNING are static and shared by all downloaders.
 * listeners and tasks belong to one instance, and finished tasks clean up their own entries.
 */
package com.elnoren.download;

import android.content.Context;
import android.os.Handler;

import com.elnoren.download.entity.DownloadFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads URLs into files over HTTP on background threads. download queues a task under a tag
 * and start runs the queued ones; each tag's listener hears prepare and start at once, then
 * progress, finished, error or cancel on the main thread. The bytes go to a ".part" file that
 * takes the path's name only when the download is complete.
 */
public class FileDownloader {

    /**
     * A cached pool gives each concurrent download its own thread and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Static so getDownloadInfo needs no instance; a second download under the same tag overwrites
     * the first entry.
     */
    private static final Map<String, DownloadFileInfo> RUNNING = new ConcurrentHashMap<String, DownloadFileInfo>();

    private final Handler handler;
    /**
     * One listener per tag; downloading a tag again replaces its listener.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<String, DownloadListener>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();
    /**
     * Tasks wait here until start submits them.
     */
    private final List<Task> queued = new ArrayList<Task>();

    public FileDownloader(Context context) {
        // Every Event is posted through this handler, so listener callbacks run on the main
        // thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * @return how far the running download of the tag has come, or null when none runs
     */
    public static DownloadFileInfo getDownloadInfo(Context context, String tag) {
        // Returns the live info object, so its lengths keep changing after the caller reads them.
        return RUNNING.get(tag);
    }

    public void download(String tag, String url, String path, DownloadListener listener) {
        listeners.put(tag, listener);
        queued.add(new Task(tag, url, path));
    }

    public void start() {
        for (Task task : queued) {
            DownloadListener listener = listeners.get(task.tag);
            if (listener != null) {
                // These two callbacks run synchronously on the caller's thread, before the task is
                // submitted.
                listener.onDownloadPrepare(task.tag);
                listener.onDownloadStart(task.tag);
            }
            tasks.put(task.tag, task);
            // Published before submitting, so the info is visible from the moment the task can
            // run.
            RUNNING.put(task.tag, task.info);
            EXECUTOR.submit(task);
        }
        // Cleared so a later start submits only tasks queued after this one.
        queued.clear();
    }

    public void cancelTask(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            // Only sets a flag, which the read loop checks before each read; an unknown or
            // finished tag is ignored.
            task.cancelled = true;
        }
    }

    public void removeCallback(String tag, DownloadListener listener) {
        // The two-argument remove drops the listener only if it is still the one mapped, so a
        // newer listener survives. Events posted afterwards find no listener and are dropped.
        listeners.remove(tag, listener);
    }

    private class Task implements Runnable {
        final String tag;
        final String url;
        final String path;
        final DownloadFileInfo info = new DownloadFileInfo();
        /**
         * Volatile so the worker thread sees a cancel set on another thread.
         */
        volatile boolean cancelled;

        Task(String tag, String url, String path) {
            this.tag = tag;
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            File part = new File(path + ".part");
            try {
                fetch(part);
                // A cancel makes fetch return normally, so the partial file is deleted and CANCEL
                // is posted instead of FINISHED.
                if (cancelled) {
                    part.delete();
                    handler.post(new Event(this, Event.CANCEL, null));
                } else if (part.renameTo(new File(path))) {
                    handler.post(new Event(this, Event.FINISHED, null));
                } else {
                    throw new IOException("cannot write " + path);
                }
            } catch (IOException e) {
                // Every failure, from network or rename, deletes the partial file before ERROR is
                // posted.
                part.delete();
                handler.post(new Event(this, Event.ERROR, e));
            } finally {
                // Conditional removes, so a newer task started under the same tag keeps its
                // entries.
                tasks.remove(tag, this);
                RUNNING.remove(tag, info);
            }
        }

        private void fetch(File part) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status outside 200–299 fails: for example, 404 / 100 = 4, while 206 passes.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // The length is -1 when the server sends none; percent then stays -1 and no
                // PROGRESS events are posted.
                info.setTotalLen(connection.getContentLengthLong());
                part.getParentFile().mkdirs();
                long begin = System.currentTimeMillis();
                long shownPercent = -1;
                byte[] buffer = new byte[8192];
                // FileOutputStream truncates the part file, so every run starts from byte zero.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        info.setExistLen(info.getExistLen() + n);
                        // For example, 512000 of 2048000 bytes gives 512000 * 100 / 2048000 = 25.
                        long percent = info.getTotalLen() > 0 ? info.getExistLen() * 100 / info.getTotalLen() : -1;
                        // Posts only when the whole percent changes, so there are at most 101
                        // progress events per download.
                        if (percent != shownPercent && percent >= 0) {
                            shownPercent = percent;
                            // The floor of 1 avoids dividing by zero when the first chunk arrives
                            // within the same millisecond.
                            long millis = Math.max(1, System.currentTimeMillis() - begin);
                            // Average speed: for example, 512000 bytes after 2000 ms gives 512000
                            // * 1000 / 2000 = 256000 bytes per second.
                            handler.post(new Event(this, Event.PROGRESS, info.getExistLen() * 1000 / millis));
                        }
                    }
                }
            } finally {
                // Disconnects on both success and failure paths.
                connection.disconnect();
            }
        }
    }

    /** One report of a task, handed to the tag's listener of the moment on the main thread. */
    private class Event implements Runnable {
        /**
         * Any kind other than the first three is handled as CANCEL in run.
         */
        static final int PROGRESS = 0, FINISHED = 1, ERROR = 2, CANCEL = 3;
        final Task task;
        final int kind;
        final Object value;
        /**
         * Snapshotted on the worker thread when posted, because the info keeps growing before the
         * event runs on the main thread.
         */
        final long existLen;

        Event(Task task, int kind, Object value) {
            this.task = task;
            this.kind = kind;
            this.value = value;
            this.existLen = task.info.getExistLen();
        }

        @Override
        public void run() {
            // The listener is looked up at delivery time, so a replaced listener gets the event
            // and a removed one gets nothing.
            DownloadListener listener = listeners.get(task.tag);
            if (listener == null) {
                return;
            }
            switch (kind) {
            case PROGRESS:
                listener.onDownloadProgress(task.tag, existLen, task.info.getTotalLen(), (Long) value);
                break;
            case FINISHED:
                listener.onDownloadFinished(task.tag);
                break;
            case ERROR:
                listener.onDownloadError(task.tag, (Throwable) value);
                break;
            default:
                listener.onDownloadCancel();
            }
        }
    }
}
