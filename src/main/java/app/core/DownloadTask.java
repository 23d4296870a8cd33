/*
 * Downloads a URL into a file in the background and reports progress and outcome to a
 * DownloadManager. doInBackground writes to a partial file named after the output path plus
 * ".download", optionally continuing from the bytes already in it, and renames it to the output
 * path on success. onProgressUpdate pushes throttled sizes and percentages into the item, the task
 * store and the listeners. onPostExecute removes the id from the shared downloadMap and urlSet,
 * records the final state, notifies listeners and starts queued downloads. Both callbacks read
 * downloadId, item, result and lastProgress from the DownloadAsyncTask subclass.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base task for all downloads. The target is held weakly, so a running task does not keep it
 * alive. onPostExecute and onProgressUpdate cast this to DownloadAsyncTask, so every subclass must
 * be one.
 */
public abstract class DownloadTask<T> extends AsyncTask {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingDeque<>(128);
    /**
     * Pool sizes follow the processor count: with 4 cores the pool keeps 5 threads, grows to 9,
     * and threads above the core count stop after 1 second idle.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * The queue holds at most 128 waiting tasks; when it is full, DiscardOldestPolicy drops the
     * oldest waiting task to admit the new one.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, taskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    public WeakReference<T> targetRef;

        /**
         * Both callbacks do nothing further once the target has been collected, since each first
         * checks targetRef.get().
         */
        public DownloadTask(T target) {
            targetRef = new WeakReference<>(target);
        }

        /**
         * Downloads a URL into a file by running a background task.
         * Params: url, output path, resume flag, connection timeout, server access token.
         *
         * @return 0 when finished, 1 when cancelled, 2 on failure
         */
        @Override
        public Object doInBackground(Object[] params) {
            // The resume flag and timeout are unboxed, so params[2] and params[3] must be
            // non-null; url and output path go through String.valueOf.
            String url = String.valueOf(params[0]);
            String out = String.valueOf(params[1]);
            Boolean resume = Boolean.valueOf((Boolean) params[2]);
            Integer timeout = Integer.valueOf((Integer) params[3]);
            String accessToken = String.valueOf(params[4]);
            // URLs starting with "file:" use a plain URLConnection with no timeout, Range or
            // token; continuing is done by skipping the bytes already on disk in the stream.
            if (url.matches("file:.*")) {
                // For an output path "/d/a.mp4" the partial file is "/d/a.mp4.download"; missing
                // parent directories are created first.
                File partFile = new File(StringUtils.concat(out, ".download"));

                if (partFile.getParentFile() != null) {
                    BitmapUtils.makeDirs(partFile.getParentFile());
                }

                try {
                    // Without resume an old partial file is removed, so the bytes start at offset
                    // 0.
                    if (!resume) {
                        BitmapUtils.deleteFile(partFile);
                    }
                    long cnt = 0, fileLength = 0;
                    InputStream input = null;
                    RandomAccessFile output = null;
                    try {
                        partFile.createNewFile();
                        output = new RandomAccessFile(partFile, "rw");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // For example, 3000 bytes on disk set cnt to 3000, so writing continues at
                    // offset 3000 and the stream later skips its first 3000 bytes.
                    if (resume) {
                        cnt = output.length();
                        output.seek(cnt);
                    }
                    try {
                        URL link = new URL(url);
                        URLConnection connection = link.openConnection();
                        connection.connect();

                        // This is the length the connection reports for the whole source, not the
                        // remaining part, and -1 when unknown.
                        fileLength = connection.getContentLength();
                        input = new BufferedInputStream(connection.getInputStream());
                        input.skip(cnt);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        output.close();
                        return 2;
                    } catch (IOException e) {
                        e.printStackTrace();
                        output.close();
                        return 2;
                    }
                    byte data[] = new byte[4096];
                    int count;
                    // This loop does not check isCancelled, so this branch ends with 0 or 2 only.
                    while (true) {
                        try {
                            count = input.read(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                            output.close();
                            input.close();
                            return 2;
                        }
                        if (count == -1)
                            break;
                        cnt += count;

                        try {
                            // Progress is published before the chunk is written, with cnt already
                            // counting it.
                            publishProgress(new Long[]{cnt, fileLength});
                            output.write(data, 0, count);
                        } catch (Exception e) {
                            // On failure a resumable partial file is kept for a later run; any
                            // other is deleted.
                            if (!resume) {
                                BitmapUtils.deleteFile(partFile);
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException ignored) {
                                }
                            }
                            return 2;
                        }
                    }
                    try {
                        input.close();
                        output.close();
                    } catch (IOException ignored) {
                    }
                    // The partial file takes the final name only after the stream reaches its end.
                    partFile.renameTo(new File(out));
                    return 0;
                } catch (Exception e) {
                    return 2;
                }
            } else {
                HttpURLConnection conn;

                File partFile = new File(StringUtils.concat(out, ".download"));

                if (partFile.getParentFile() != null) {
                    BitmapUtils.makeDirs(partFile.getParentFile());
                }

                RandomAccessFile output = null;
                try {
                    if (!resume) {
                        BitmapUtils.deleteFile(partFile);
                    }
                    long cnt = 0;
                    // Failure to create or open the partial file returns 2 before any request is
                    // made.
                    try {
                        partFile.createNewFile();
                        output = new RandomAccessFile(partFile, "rw");
                        if (resume) {
                            cnt = output.length();
                            output.seek(cnt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!resume) {
                            BitmapUtils.deleteFile(partFile);
                        }
                        return 2;
                    }

                    URL link = new URL(url);

                    conn = (HttpURLConnection) link.openConnection();
                    // The timeout, in milliseconds, bounds both connecting and each read.
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    // Asks only for the bytes not yet on disk: with 3000 bytes stored the header
                    // is "bytes=3000-", and a fresh download sends "bytes=0-".
                    conn.setRequestProperty("Range", "bytes=" + cnt + "-");
                    conn.setRequestProperty("ACCESS_TOKEN", accessToken);
                    conn.setInstanceFollowRedirects(false);

                    // This static default applies to every HttpURLConnection created afterwards in
                    // the process, including the one opened for a redirect below, so hops after
                    // the first are followed by that connection itself.
                    HttpURLConnection.setFollowRedirects(true);

                    // Reading the status sends the first request.
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        // The first request follows no redirect itself, so that the token never
                        // reaches another server: exactly one 301, 302, 303, 307 or 308 hop is
                        // handled by hand, also one that changes protocol, such as http to https.
                        // Any other status falls through and its body is read.
                        if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307 || status == 308) {
                            // A missing Location makes new URL throw, and the outer catch turns
                            // that into 2.
                            String newUrl = conn.getHeaderField("Location");
                            URL redirectUrl = new URL(newUrl);
                            conn = (HttpURLConnection) redirectUrl.openConnection();
                            conn.setConnectTimeout(timeout);
                            conn.setReadTimeout(timeout);
                            conn.setRequestProperty("Range", "bytes=" + cnt + "-");
                            // The token is resent only when isSameServer accepts the target;
                            // otherwise the redirected request carries the Range header alone.
                            if (isSameServer(link, redirectUrl)) {
                                conn.setRequestProperty("ACCESS_TOKEN", accessToken);
                            }
                        }
                    }
                    // For the redirect connection this sends its request; the first connection has
                    // already sent its own.
                    conn.connect();
                    // A server that ignores Range answers 200 with the whole body, which then
                    // starts at byte 0 instead of after the bytes on disk.
                    if (cnt > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Truncating also moves the file pointer back to 0, so, for example, 3000
                        // old bytes are dropped and the full body is written from the start.
                        output.setLength(0);
                        cnt = 0;
                    }

                    InputStream input = conn.getInputStream();
                    // With 3000 bytes on disk and a 7000-byte partial response the total is 10000.
                    long fileLength = cnt + conn.getContentLength();

                    byte data[] = new byte[1024];
                    int count;

                    try {
                        while ((count = input.read(data)) != -1) {
                            // Cancellation is checked after each read; the partial file stays only
                            // when resume is set, and AsyncTask hands the result 1 to onCancelled
                            // rather than onPostExecute.
                            if (isCancelled()) {
                                if (!resume) {
                                    BitmapUtils.deleteFile(partFile);
                                }
                                input.close();
                                output.close();
                                return 1;
                            }
                            output.write(data, 0, count);
                            cnt += count;
                            publishProgress(new Long[]{cnt, fileLength});
                        }
                        input.close();
                        output.close();
                        partFile.renameTo(new File(out));
                        return 0;
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            output.close();
                            input.close();
                            return 2;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return 2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A request that fails before the body is read still closes the file.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // Reached only after the outer catch of the HTTP branch has run.
            return 2;
        }

        private static boolean isSameServer(URL origin, URL target) {
            if (origin.getHost() == null || !origin.getHost().equalsIgnoreCase(target.getHost())) {
                return false;
            }
            int originPort = origin.getPort() == -1 ? origin.getDefaultPort() : origin.getPort();
            int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            boolean protocolOk = "https".equalsIgnoreCase(target.getProtocol())
                    || origin.getProtocol().equalsIgnoreCase(target.getProtocol());
            return protocolOk && (originPort == targetPort
                    || ("https".equalsIgnoreCase(target.getProtocol()) && !"https".equalsIgnoreCase(origin.getProtocol())));
        }

        @Override
        public void onPostExecute(Object o) {
            // AsyncTask calls onCancelled instead of this method for a cancelled task, so a
            // nonzero result here is the failure code 2.
            Integer result = (Integer) o;
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                DownloadAsyncTask task = (DownloadAsyncTask) this;
                if (task.targetRef.get() != null) {
                    DownloadManager controller = task.targetRef.get();
                    String downloadId = task.downloadId;
                    DownloadItem item = task.item;
                    // downloadMap is static, so every DownloadManager shares it; it is locked on
                    // itself while the finished id is removed.
                    synchronized (DownloadManager.downloadMap) {
                        DownloadManager.downloadMap.remove(downloadId);
                    }
                    try {
                        // From SDK 19 one file is scanned, its path being item.filePath with
                        // ".download" removed, e.g. "/d/a.mp4.download" becomes "/d/a.mp4"; older
                        // versions broadcast MEDIA_MOUNTED for the whole external storage.
                        // Failures here are only logged.
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(new File(item.filePath.replace(".download", ""))));
                            controller.app.getApplicationContext().sendBroadcast(intent);
                        } else {
                            controller.app.getApplicationContext()
                                    .sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    synchronized (controller.urlSet) {
                        controller.urlSet.remove(downloadId);
                    }
                    if (item != null) {
                        // The item is saved with state 5, downloadAt in whole seconds since the
                        // epoch and its remaining size computed from totalSize, then read back
                        // from the store so the toast and notification show the stored values.
                        item.state = 5;
                        item.downloadAt = (int) (System.currentTimeMillis() / 1000);
                        item.updateRemainSize(item.totalSize);
                        controller.taskStore.update(item);
                        item = controller.taskStore.findByUrl(item.downloadId);
                        Toast.makeText(controller.app.getApplicationContext(), item.fileName + " Download Completed..!", Toast.LENGTH_SHORT).show();
                        controller.updateNotification(item);
                        // Handler() binds to the current thread's looper, the main thread in
                        // onPostExecute, so DelayedRefresh runs there 1 second later.
                        new Handler().postDelayed(new DelayedRefresh(controller), 1000L);
                    }
                    // Listeners get null when the task had no item.
                    for (DownloadManager.DownloadListener listener : controller.listeners) {
                        listener.onTaskCompleted(item);
                    }
                    // Start queued downloads while a download slot is free
                    int i = 0;
                    // This walks urlSet in order and returns once active downloads reach the
                    // setting plus one: it stores the index of the chosen count in
                    // settings_max_download, so index 2 ("3") stops at 3 active.
                    while (controller.urlSet.size() > i) {
                        int activeCount = DownloadManager.downloadMap.size();
                        int maxConcurrent = controller.settings.getMaxDownloads();
                        boolean resumeQueued = true;
                        if (activeCount >= maxConcurrent + 1) {
                            return;
                        }
                        DownloadItem queued = controller.taskStore.findByUrl(controller.urlSet.get(i));
                        // An id that is already running is skipped, so it never gets a second task.
                        if (queued != null && !DownloadManager.downloadMap.containsKey(queued.downloadId)) {
                            String queuedId = queued.downloadId;
                            String queuedUrl = queued.url;
                            // Items with downloadStartAt 0 restart from byte 0. Any others continue from
                            // their partial file.
                            if (queued.downloadStartAt == 0) {
                                resumeQueued = false;
                            }
                            controller.runDownload(queuedId, queued, queuedUrl, resumeQueued);
                        }
                        i++;
                    }
                }
            } else {
                int errorCode = result;
                DownloadAsyncTask task = (DownloadAsyncTask) this;
                if (task.targetRef.get() != null) {
                    DownloadManager controller = task.targetRef.get();
                    String downloadId = task.downloadId;
                    DownloadItem item = task.item;
                    synchronized (DownloadManager.downloadMap) {
                        DownloadManager.downloadMap.remove(downloadId);
                    }
                    if (item != null) {
                        // The failed item is stored with state 4 and read back before its
                        // notification is updated.
                        item.state = 4;
                        controller.taskStore.update(item);
                        item = controller.taskStore.findByUrl(item.downloadId);
                        controller.updateNotification(item);
                    }
                    // Listeners learn of the failure through onProgress, with the result code in
                    // place of a percentage.
                    for (DownloadManager.DownloadListener listener : controller.listeners) {
                        listener.onProgress(item, errorCode);
                    }
                    // The paused id leaves the queue, and the freed slot goes to the next queued
                    // download; startDownload keeps to the limit.
                    synchronized (controller.urlSet) {
                        controller.urlSet.remove(downloadId);
                    }
                    // Every id left in urlSet is passed to startDownload in order.
                    for (int i = 0; i < controller.urlSet.size(); i++) {
                        controller.startDownload(controller.urlSet.get(i));
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // values[0] is the byte count so far and values[1] the expected total; the latest pair
            // is kept in task.result.
            Long[] values = (Long[]) progress;
            super.onProgressUpdate(values);
            long downloaded = values[0];
            long total = values[1].longValue();
            DownloadAsyncTask task = (DownloadAsyncTask) this;
            task.result = values;
            // Only react after another 512000 bytes
            int threshold = (int) (task.lastProgress + 512000.0F);
            if (task.targetRef.get() != null) {
                float current = downloaded;
                if (current > threshold) {
                    DownloadManager controller = task.targetRef.get();
                    DownloadItem item = task.item;
                    // Sizes and progress reach the item, the store and the listeners.
                    if (total > 0) {
                        item.totalSize = total;
                        item.progress = downloaded * 100F / total;
                    }
                    item.updateRemainSize(downloaded);
                    controller.taskStore.update(item);
                    for (DownloadManager.DownloadListener listener : controller.listeners) {
                        // Listeners get the percent truncated to an int, so 25.9 becomes 25.
                        listener.onProgress(item, (int) item.progress);
                    }
                    task.lastProgress = current;
                }
            }
        }
}
