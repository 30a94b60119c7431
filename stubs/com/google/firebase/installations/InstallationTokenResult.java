package com.google.firebase.installations;

/** Stand-in for Firebase Installations' token result; its callers only name the type. */
public abstract class InstallationTokenResult {
}
