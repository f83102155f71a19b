package com.facebook.share;

/**
 * Stand-in for Facebook sharing's result.
 */
public interface Sharer {

    class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
