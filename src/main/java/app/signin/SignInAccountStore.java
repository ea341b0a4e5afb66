/*
 * Keeps one process-wide store that reads a signed-in account back from a private
 * SharedPreferences file. getInstance creates the store lazily under a static lock, and each
 * preference read takes a per-instance lock. getDefaultSignInAccount makes two reads: the value
 * under the default key becomes the suffix of a second key, and the string stored there is turned
 * into the account. A missing value or a JSONException yields null.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

import app.parcel.Checks;

public class SignInAccountStore {
    private static final Lock instanceLock = new ReentrantLock();

    @GuardedBy("sLk")
    private static SignInAccountStore instance;

    private final Lock lock = new ReentrantLock();

    @GuardedBy("mLk")
    private final SharedPreferences preferences;

    private SignInAccountStore(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInAccountStore getInstance(Context context){
        Checks.checkNotNull(context);
        instanceLock.lock();

        try{
            // Only the first caller's context is kept; contexts passed later are ignored.
            if(instance == null){
                // The application context is stored so that the long-lived instance does not hold
                // an Activity.
                instance = new SignInAccountStore(context.getApplicationContext());
            }

            SignInAccountStore store = instance;
            return store;
        } finally {
            instanceLock.unlock();
        }
    }

    private static String buildKey(String str, String str2){
        // Joins the two parts with a colon: ("googleSignInAccount", "abc") gives
        // "googleSignInAccount:abc".
        return new StringBuilder(String.valueOf(str).length() + 1 + String.valueOf(str2).length()).append(str).append(":").append(str2).toString();
    }

    @Nullable
    private final GoogleSignInAccount getAccountFromKey(@Nullable String str){
        // A null or empty id returns null before any preference read.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str = readString(buildKey("googleSignInAccount", str));
        if(str != null){
            try{
                return GoogleSignInAccount.u(str);
            }catch(JSONException e){
                return null;
            }
        }
        return null;
    }

    @Nullable
    private final String readString(@Nullable String str){
        this.lock.lock();

        try{
            // A missing key returns null.
            return this.preferences.getString(str, null);
        }finally{
            this.lock.unlock();
        }
    }

    @Nullable
    public GoogleSignInAccount getDefaultSignInAccount(){
        return getAccountFromKey(readString("defaultGoogleSignInAccount"));
    }
}
