/*
 * Runs Google logins (SDK type 1, request code 1000) and Facebook logins (type 102, request code
 * 1001) through GameTestBase.login. It checks the kLoginNotification the game receives, a JSON
 * account on success and an empty message on cancel or error, and checks that U3dIsLogined agrees.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends GameTestBase {

    private void assertLoggedInAs(String userId, String userName, String accountType) throws Exception {
        JSONObject account = new JSONObject(last("kLoginNotification"));
        assertEquals(userId, account.getString("userId"));
        assertEquals(userName, account.getString("userName"));
        assertEquals("", account.getString("imageUrl"));
        // accountType is the SDK type as text, e.g. "1" for Google and "102" for Facebook.
        assertEquals(accountType, account.getString("accountType"));
        assertTrue(game.U3dIsLogined());
    }

    @Test
    public void googleLoginSendsTheAccount() throws Exception {
        // The result's id and displayName extras become userId and userName, and imageUrl stays
        // empty.
        login(1, 1000, Activity.RESULT_OK, new Intent().putExtra("id", "1234").putExtra("displayName", "Ann"));
        assertLoggedInAs("1234", "Ann", "1");
    }

    @Test
    public void googleLoginCancelledSendsNoAccount() {
        login(1, 1000, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", last("kLoginNotification"));
        assertFalse(game.U3dIsLogined());
    }

    @Test
    public void facebookLoginSendsTheGraphUser() throws Exception {
        // Facebook's result carries the name in the extra "name", where Google's uses
        // "displayName".
        login(102, 1001, Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("name", "Bob"));
        assertLoggedInAs("42", "Bob", "102");
    }

    @Test
    public void facebookLoginCancelOrGraphErrorSendsNoAccount() {
        login(102, 1001, Activity.RESULT_CANCELED, null);
        assertEquals("", last("kLoginNotification"));
        // An OK result without a user gives a token that Graph "me" answers with an error.
        login(102, 1001, Activity.RESULT_OK, new Intent());
        // Each failed attempt sends its own empty message, so the two attempts give two.
        assertEquals(2, sent("kLoginNotification").size());
        assertEquals("", last("kLoginNotification"));
        assertFalse(game.U3dIsLogined());
    }

    @Test
    public void logoutLeavesGoogleAndFacebook() {
        // No displayName is given, since only the logout is checked here.
        login(1, 1000, Activity.RESULT_OK, new Intent().putExtra("id", "1234"));
        game.U3dLogout();
        idle();
        assertEquals("", last("kLeavePlatformNotification"));
        assertFalse(game.U3dIsLogined());

        login(102, 1001, Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("name", "Bob"));
        game.U3dLogout();
        idle();
        // Both logouts tell the game, and the Facebook one is also logged under the
        // GarvafenFacebook tag.
        assertEquals(2, sent("kLeavePlatformNotification").size());
        assertTrue(logged("GarvafenFacebook", "logout"));
        assertFalse(game.U3dIsLogined());
    }
}
