/*
 * Stores each refreshed Firebase registration token so other code can read it later.
 */
package com.taldeto.services.gsm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.taldeto.global.PreferenceHelper;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Token", "Token refreshed");
        saveToken(token);
    }

    private void saveToken(String token) {
        // Writes through PreferenceHelper under the key token; each refresh overwrites the
        // previous value.
        PreferenceHelper prefs = new PreferenceHelper(getApplicationContext());
        prefs.putString("token", token);
    }
}
