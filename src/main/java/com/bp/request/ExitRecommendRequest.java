package com.bp.request;

/** The apps recommended in the exit dialog. */
public class ExitRecommendRequest extends ApiRequest {
    public ExitRecommendRequest() {
        super("recommend/exit");
    }
}
