package com.facebook;

/**
 * Stand-in for a Facebook access token: the id and name of the user that logged in, if any.
 */
public class AccessToken {

    final String userId;
    final String userName;

    public AccessToken(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
