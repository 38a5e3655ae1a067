/*
 * The app's native library "downloader". The values it once kept are not known: each external fun
 * returns the system property "downloader.<name>" (empty when unset), which the start and the tests
 * point at the stand-in server on this machine.
 */
#include <jni.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *name) {
    char key[64] = "downloader.";
    strncat(key, name, sizeof(key) - strlen(key) - 1);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, ""));
}

#define SETTING(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_rennolix_Downloader_Video_Downloader_##cls##_##name(JNIEnv *env, jobject self) { \
        (void) self; \
        return setting(env, #name); \
    }

SETTING(SplashActivity, adsUrl)
SETTING(LinkActivity, apiUrl)
SETTING(LinkActivity, apiHost)
SETTING(LinkActivity, apiKey)
SETTING(LinkActivity, apiType)
SETTING(LinkActivity, apiHostValue)
SETTING(LinkActivity, apiTypeValue)
