/*
 * Stand-in for Firebase Cloud Messaging: l() the instance, o() the registration token. No server
 * issues tokens here, so the token is made once per process from a random UUID.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging l() {
        return INSTANCE;
    }

    public Task<String> o() {
        return Tasks.forResult(token);
    }
}
