// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: no registry here serves Firebase.
// It answers as the real one does before any fetch ("" and false), unless a Java system property
// named exactly as the key is set, whose value is then the answer.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public String getString(String key) {
        return System.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        String value = System.getProperty(key);
        return value != null && Boolean.parseBoolean(value);
    }
}
