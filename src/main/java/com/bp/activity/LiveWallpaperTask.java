/*
 * Downloads a wallpaper from its url, turns it into a folder and renames that folder to getPath(),
 * so the folder appears only once it is complete. A video is copied in as video.mp4; anything else
 * is unzipped. start() either posts onReady at once or queues fetch() on one shared background
 * thread, so fetches run one after another. stop() makes a running download throw at its next
 * chunk. state moves IDLE, LOADING, READY, or back to IDLE on failure, and every listener call is
 * posted to the main looper.
 */
package com.bp.activity;

import android.os.Handler;
import android.os.Looper;

import com.bp.util.AppLogger;
import com.bp.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches a live scene (a zip, type 1) or a video (type 3) and unpacks it into path/lwp/, the
 * folder the engine plays. Tasks run one at a time; the listener hears on the main thread.
 */
public class LiveWallpaperTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    /**
     * One thread serves all tasks, so a second task's fetch waits in the queue behind the first.
     */
    private static final java.util.concurrent.Executor EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final int index;
    public final String path;
    public final int wallpaperType;
    private final String url;
    /**
     * Written on the worker thread and read by start() on the caller's thread, hence volatile.
     */
    public volatile int state;
    /**
     * Must be set before start(), since every posted callback calls it without a null check.
     */
    public WallpaperTaskListener listener;
    private volatile boolean stopped;

    public LiveWallpaperTask(int index, String url, int wallpaperType) {
        this.index = index;
        this.url = url;
        this.wallpaperType = wallpaperType;
        this.path = FileUtils.getLocalPath(url);
        // A folder left by an earlier run makes the task ready without any download.
        state = new File(getPath()).isDirectory() ? STATE_READY : STATE_IDLE;
    }

    public String getPath() {
        return path + File.separator + "lwp" + File.separator;
    }

    /** Reports ready at once when the files are there, else fetches them. */
    public void start() {
        // Cleared so a task that was stopped earlier can fetch again.
        stopped = false;
        // A task already LOADING matches neither branch, so a second start() does not queue a
        // second fetch.
        if (state == STATE_READY) {
            MAIN.post(() -> listener.onReady(this));
        } else if (state == STATE_IDLE) {
            state = STATE_LOADING;
            EXECUTOR.execute(this::fetch);
        }
    }

    public void stop() {
        stopped = true;
    }

    private void fetch() {
        // The work files sit beside the target: path.download holds the raw bytes and path.unpack
        // the folder being built.
        File archive = new File(path + ".download");
        File unpacked = new File(path + ".unpack");
        try {
            // Checked again on the worker, because the folder may have appeared after the
            // constructor looked.
            if (!new File(getPath()).isDirectory()) {
                download(archive);
                // Removes what an earlier interrupted unpack left behind before building anew.
                FileUtils.deleteAll(unpacked);
                unpacked.mkdirs();
                if (wallpaperType == 3) {
                    Files.copy(archive.toPath(), new File(unpacked, "video.mp4").toPath());
                } else {
                    unzip(archive, unpacked);
                }
                new File(path).mkdirs();
                // The rename moves the finished folder into place in one step, so getPath() does
                // not show a half-filled folder.
                if (!unpacked.renameTo(new File(getPath()))) {
                    throw new IOException("cannot move " + unpacked);
                }
            }
            state = STATE_READY;
            MAIN.post(() -> listener.onReady(this));
        } catch (IOException e) {
            AppLogger.error(e);
            // Back to IDLE so that a later start() tries again.
            state = STATE_IDLE;
            MAIN.post(() -> listener.onFailed(this));
        } finally {
            // Runs on success too; by then the unpack folder has been renamed away, so only a
            // failure leaves something to delete.
            archive.delete();
            FileUtils.deleteAll(unpacked);
        }
    }

    private void download(File target) throws IOException {
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                // stop() takes effect here, between chunks, and the IOException takes the failure
                // path in fetch().
                if (stopped) {
                    throw new IOException("stopped");
                }
                out.write(buffer, 0, n);
                done += n;
                // For example, 4096 of 8192 bytes gives 50; an unknown length of -1 reports 0
                // throughout.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                MAIN.post(() -> listener.onProgress(this, percent));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File archive, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // Rejects entry names that resolve outside dir. The added separator keeps a
                // sibling folder such as dirX from passing the prefix test.
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    Files.copy(zip, out.toPath());
                }
            }
        }
    }
}
