/*
 * Sends a "theme/list" request, parses the answer into ThemeBean objects and reports them through
 * ApiCallback. The callback gets one of three outcomes: success with the list, fail with the
 * ApiException from ApiRequest.result, or fail with code -1 for unreadable JSON or a network
 * error.
 */
package com.bp.api;

import com.bp.base.ApiCallback;
import com.bp.core.net.callback.JsonResponseCallback;
import com.bp.model.ThemeBean;
import com.bp.request.ApiRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lwp.mvp.exception.ApiException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/** Theme store calls that report through an ApiCallback. */
public class ThemeApi {
    /** Gson type of a theme list answer. */
    public static final Type THEME_LIST = new TypeToken<List<ThemeBean>>() {
    }.getType();

    /** Themes of a category (empty categoryId = all); dataFrom tells the server which page asks. */
    public static void getThemeList(int dataFrom, String categoryId, final ApiCallback<List<ThemeBean>> callback) {
        ApiRequest request = new ApiRequest("theme/list");
        HashMap<String, String> params = new HashMap<>();
        params.put("dataFrom", String.valueOf(dataFrom));
        params.put("categoryId", categoryId);
        request.setParams(params);
        request.execute(new JsonResponseCallback() {
            @Override
            public void onSuccess(String content) {
                List<ThemeBean> list;
                try {
                    // ApiRequest.result may throw ApiException; any other answer is parsed as a
                    // JSON list of themes.
                    list = new Gson().fromJson(ApiRequest.result(content), THEME_LIST);
                } catch (ApiException e) {
                    callback.fail(e);
                    return;
                } catch (JsonParseException e) {
                    // A JSON error gets code -1, the same code that a network error gets.
                    callback.fail(new ApiException(-1, e.getMessage()));
                    return;
                }
                // Called outside the try block, so an exception thrown by the callback is not
                // treated as a parse failure.
                callback.success(list);
            }

            @Override
            public void onError() {
                callback.fail(new ApiException(-1, "network error"));
            }
        });
    }
}
