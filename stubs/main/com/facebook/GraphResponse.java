package com.facebook;

/**
 * Stand-in for a Facebook Graph answer: null error on success.
 */
public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
