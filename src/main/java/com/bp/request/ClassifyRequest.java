package com.bp.request;

/** The other wallpaper apps of the classify panel. */
public class ClassifyRequest extends ApiRequest {
    public ClassifyRequest() {
        super("classify/list");
    }
}
