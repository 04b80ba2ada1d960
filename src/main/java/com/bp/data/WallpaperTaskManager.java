/*
 * Loads the wallpaper list in two stages and hands each stage to one registered callback. loadData
 * parses an offline list first: the cached file under the data dir, or, when that read returns
 * null, the bundled asset with "{base}" replaced by the API base URL. It then asks the server.
 * Each parsed list is merged with the unlock ids kept in preferences, which unlock() adds to.
 * lastOnlineResult remembers the last server text delivered so that an identical answer is
 * skipped. The callback is shared by every call, so set it before loadData.
 */
package com.bp.data;

import android.content.Context;
import android.text.TextUtils;

import com.bp.BpApplication;
import com.bp.common.base.app.AppContext;
import com.bp.core.net.callback.JsonResponseCallback;
import com.bp.model.WallpaperModel;
import com.bp.request.ApiRequest;
import com.bp.util.AppLogger;
import com.bp.util.AppUtil;
import com.bp.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * The wallpaper list: the offline list first (the cache the main screen writes, else the list
 * shipped in assets), then the server's. Items unlocked by a reward stay unlocked.
 */
public class WallpaperTaskManager {
    /**
     * Preference key whose value is all unlocked ids joined by commas, e.g. "a1,b7".
     */
    private static final String KEY_UNLOCKED = "unlocked_wallpaper_ids";
    private static final WallpaperTaskManager INSTANCE = new WallpaperTaskManager();
    /**
     * The single receiver of results; while null, lists are parsed but dropped. Responses already
     * in flight read this field when they arrive, so replacing it also redirects them.
     */
    private WallpaperLoadCallback callback;
    /**
     * Raw "result" text of the last online delivery, compared in requestWallpapers to drop
     * repeats.
     */
    private String lastOnlineResult;

    public interface WallpaperLoadCallback {
        void onLoaded(List<WallpaperModel> result, boolean isOnline);

        void onLoadFailed();
    }

    public static WallpaperTaskManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(WallpaperLoadCallback callback) {
        this.callback = callback;
    }

    public void loadData() {
        Context context = AppContext.getContext();
        String json = AppUtil.readFile(BpApplication.dataDir + File.separator + "wallpapers" + File.separator + "local_data_json.txt");
        // No cached file, so the asset is used; readAsset gives "[]" on failure, so this parses to
        // an empty list, not null.
        if (json == null) {
            json = readAsset(context, "wallpapers.json").replace("{base}", context.getString(R.string.api_base_url));
        }
        List<WallpaperModel> offline = parse(json);
        // A null parse delivers no offline stage, but the server request below still runs.
        if (callback != null && offline != null) {
            callback.onLoaded(offline, false);
        }
        // Cleared so the first server answer after this reload is delivered even if it equals the
        // last one.
        lastOnlineResult = null;
        // default_type_code must hold an integer string, or parseInt throws NumberFormatException
        // before any request is made.
        requestWallpapers(Integer.parseInt(context.getString(R.string.default_type_code)), context.getPackageName());
    }

    /**
     * Asks the server for the list. A list equal to the one delivered last is not delivered again,
     * so a caller that asks again on each delivery stops after one more request.
     */
    public void requestWallpapers(int type, String pkgName) {
        ApiRequest request = new ApiRequest("wallpaper/list");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("pkgName", pkgName);
        request.setParams(params);
        request.execute(new JsonResponseCallback() {
            @Override
            public void onSuccess(String content) {
                String result;
                try {
                    JSONObject object = new JSONObject(content);
                    // A non-zero code is handled like a bad body: onLoadFailed, with nothing
                    // delivered.
                    if (object.getInt("code") != 0) {
                        onError();
                        return;
                    }
                    // getString returns a nested array as its JSON text, which parse reads.
                    result = object.getString("result");
                } catch (JSONException e) {
                    AppLogger.error(e);
                    onError();
                    return;
                }
                List<WallpaperModel> online = parse(result);
                // The raw text is compared, not the items, so the same wallpapers with different
                // order or spacing are delivered again.
                if (callback != null && online != null && !result.equals(lastOnlineResult)) {
                    lastOnlineResult = result;
                    callback.onLoaded(online, true);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * Changes the given model in memory and adds its id to the saved set, where a repeat id
     * collapses. An id that contains a comma would come back split into several ids on the next
     * read.
     */
    public void unlock(WallpaperModel model) {
        model.unLock = true;
        Set<String> ids = unlockedIds();
        ids.add(model.id);
        PrefsHelper.putString(AppContext.getContext(), KEY_UNLOCKED, TextUtils.join(",", ids));
    }

    private Set<String> unlockedIds() {
        String saved = PrefsHelper.getString(AppContext.getContext(), KEY_UNLOCKED, "");
        // TextUtils.split of "" gives an empty array, so nothing saved yields an empty, mutable
        // set.
        return new HashSet<>(Arrays.asList(TextUtils.split(saved, ",")));
    }

    private List<WallpaperModel> parse(String json) {
        List<WallpaperModel> list = new Gson().fromJson(json, new TypeToken<List<WallpaperModel>>() {
        }.getType());
        if (list != null) {
            Set<String> unlocked = unlockedIds();
            for (WallpaperModel model : list) {
                // |= keeps an unlock already set in the JSON; saved ids can only add unlocks,
                // never clear them.
                model.unLock |= unlocked.contains(model.id);
            }
        }
        return list;
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLogger.error(e);
            // An empty JSON array, so a missing asset gives an empty list rather than an error.
            return "[]";
        }
    }
}
