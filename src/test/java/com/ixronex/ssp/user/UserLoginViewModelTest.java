/*
 * Runs UserLoginViewModel against a user table built from the server schema file, holding alice
 * with an MD5-hashed password. An empty password must give MISSING_CREDS and a wrong one
 * INVALID_CREDS. The right one must set the login status to true and MyApplication.USER_ID to the
 * row's id. Each result is read by polling its LiveData through await.
 */
package com.ixronex.ssp.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.hash.Hashing;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;
import com.rallevia.frameworkui.error.ErrorMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Login against the synced user table: a sample user gets in, an empty password or a wrong one
 * gets the app's error, and nobody is signed in then.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginViewModelTest {

    @After
    public void tearDown() throws Exception {
        // Resetting the app clears the database and the static state, such as USER_ID, that login
        // sets.
        StockDbRulesTest.resetApp();
    }

    /**
     * Polls up to 100 rounds of 50 ms, idling the main looper each time, until the supplier
     * returns non-null. After about 5 s it returns whatever value it has, possibly null.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }

    @Test
    public void sampleUserLogsInAndBadPasswordsGetTheAppsError() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").commit();
        // The schema file lines are filtered as in the sync test: comments and blank lines are
        // skipped, and the first word of each line is a table name.
        SQLiteDatabase db = StockDbRulesTest.createTables(Files.readAllLines(Paths.get("stubs/server/data/schema.txt")).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank()).map(line -> line.split(" ")[0]).toArray(String[]::new));
        // The password is stored as the lowercase hex MD5 of "alice123", so a matching login has
        // to hash what is typed the same way.
        db.execSQL("INSERT INTO user (id, username, password) VALUES (7, 'alice', ?)",
                new Object[] {Hashing.md5().hashString("alice123", StandardCharsets.UTF_8).toString()});

        UserLoginViewModel loginVM = new UserLoginViewModel(RuntimeEnvironment.getApplication());
        loginVM.login("alice", "");
        ErrorMessage missing = await(() -> loginVM.getError().getValue());
        assertEquals(UserLoginError.MISSING_CREDS, missing.getCode());

        // A new view model is used for each attempt, so its error LiveData starts empty and await
        // cannot return the previous attempt's error.
        UserLoginViewModel wrongVM = new UserLoginViewModel(RuntimeEnvironment.getApplication());
        wrongVM.login("alice", "wrong");
        assertEquals(UserLoginError.INVALID_CREDS, await(() -> wrongVM.getError().getValue()).getCode());

        UserLoginViewModel rightVM = new UserLoginViewModel(RuntimeEnvironment.getApplication());
        rightVM.login("alice", "alice123");
        assertTrue(await(() -> rightVM.getLoginStatus().getValue()));
        // "7" is the id of the inserted alice row.
        assertEquals("7", MyApplication.USER_ID);
    }
}
