/*
 * Supplies the live wallpaper engine. When the surface appears, the engine either loops the copied
 * video from the live/video folder through a MediaPlayer that draws onto the wallpaper surface, or
 * draws preview.png from the live/scene folder once, stretched over the whole canvas. A player,
 * when one exists, starts and pauses with visibility and is released with the surface.
 */
package com.bp.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bp.core.lwp.settings.WallpaperSettings;
import com.bp.util.AppLogger;
import com.bp.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The system live wallpaper. It plays the applied video, or draws the applied scene's picture
 * (the engine itself is not part of this build).
 */
public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new SceneEngine();
    }

    class SceneEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String applied = WallpaperSettings.getInstance(LiveWallpaperService.this).getCurrentPath(false);
            File video = new File(FileUtils.getPathForType(LiveWallpaperService.this, 3), "video.mp4");
            // The video is played only when both the applied folder and the copied video folder
            // hold video.mp4; otherwise the still picture is drawn.
            if (new File(applied, "video.mp4").exists() && video.exists()) {
                try {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    // If setDataSource or prepare throws IOException, it is only logged and
                    // nothing is drawn, since the method returns after the catch.
                    player.setDataSource(video.getPath());
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    AppLogger.error(e);
                }
                return;
            }
            // getPathForType ends with a separator, so appending the file name is enough;
            // decodeFile gives null for a missing or unreadable file, and the canvas is then
            // posted without a picture.
            Bitmap picture = BitmapFactory.decodeFile(FileUtils.getPathForType(LiveWallpaperService.this, 1) + "preview.png");
            // lockCanvas can return null, and then nothing is drawn or posted.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                if (picture != null) {
                    // A null source rect takes the whole bitmap, and the destination rect scales
                    // it to the canvas size without keeping the aspect ratio.
                    canvas.drawBitmap(picture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The player is null in picture mode or after a failed setup or a release, and
            // visibility changes then do nothing.
            if (player != null) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.release();
                // Nulling the field keeps onVisibilityChanged from touching the released player.
                player = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
