package com.bp.request;

/** Asks whether a newer version of the app exists. */
public class VersionCheckRequest extends ApiRequest {
    public VersionCheckRequest() {
        super("version/check");
    }
}
