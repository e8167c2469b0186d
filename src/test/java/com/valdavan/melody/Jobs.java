package com.valdavan.melody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests (ServerListener has started the replacement server): the main looper is driven until the screen shows the result. */
public abstract class Jobs {

    /** An installed app is signed; LoginActivity logs its signature's hash. */
    @Before
    public void signPackage() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
    }

    @After
    public void releaseImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    static void until(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                idle();
                Boolean ok;
                try {
                    ok = condition.call();
                } catch (RuntimeException e) {
                    ok = false;
                }
                if (Boolean.TRUE.equals(ok)) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} asked for, checking that it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The intent of the activity that {@code from} asked for, checking that it is of the expected class. */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Creates a new user on the server (password "secret1") and signs it in, as the login screen stores a login. */
    static String signInNewUser() {
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@mediahub.example";
        post("api/user/SaveUser", "{\"FirstName\":\"Test\",\"LastName\":\"User\",\"isArb\":false,\"Email\":\"" + email
                + "\",\"Password\":\"secret1\",\"DateOfBirth\":\"1/5/1990\",\"Gender\":1,\"DeviceID\":\"\"}", null);
        signIn(email, "secret1");
        return email;
    }

    static void signIn(String email, String password) {
        try {
            JSONObject user = new JSONObject(post("api/login/Authentication", "{\"Email\":\"" + email + "\",\"Password\":\""
                    + password + "\",\"DeviceID\":\"\",\"isArb\":false}", null)).getJSONObject("Response");
            Context app = RuntimeEnvironment.getApplication();
            SharedPreferencesUtils.setAccessToken(app, user.getString("AccessToken"));
            SharedPreferencesUtils.setUserId(app, user.getInt("UserID"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Posts JSON to the server as the app does, with the access token when one is given. */
    static String post(String path, String json, String authToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.mediahub.example/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (authToken != null) {
                connection.setRequestProperty("AuthToken", authToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
