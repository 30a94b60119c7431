/*
 * Stand-in for the native library "nativedtlibrary" that com.lanbelix.sdk.api.NativeDtLibrary
 * loads (the maker's own library, not served). Each call hands its input back unchanged: it
 * decodes and encrypts nothing. Built by build/sources.sh into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lanbelix_sdk_api_NativeDtLibrary_admobDecode(
        JNIEnv *env, jobject self, jstring key, jobject context) {
    return key;
}

JNIEXPORT jstring JNICALL Java_com_lanbelix_sdk_api_NativeDtLibrary_process(
        JNIEnv *env, jobject self, jstring data, jint timestamp, jstring key) {
    return data;
}

JNIEXPORT jstring JNICALL Java_com_lanbelix_sdk_api_NativeDtLibrary_processLight(
        JNIEnv *env, jobject self, jstring data, jint timestamp, jstring key) {
    return data;
}
