/*
 * STAND-IN for the host window that embeds the bridge variant (the ActiveX/COM container behind
 * mivirio.recorder.BridgeActiveXJNI). It takes each notification the program sends to its host and
 * prints it on standard output; initialise succeeds when the JNI major version is the one it
 * knows (1). Built by the pom into target/native/libBridgeActiveXJNI.so.
 */
#include <jni.h>
#include <stdio.h>

static void say(const char *what)
{
    printf("BridgeHost: %s\n", what);
    fflush(stdout);
}

static void sayText(JNIEnv *env, const char *what, jstring text)
{
    const char *t = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    printf("BridgeHost: %s %s\n", what, t ? t : "(null)");
    fflush(stdout);
    if (t)
        (*env)->ReleaseStringUTFChars(env, text, t);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeInitialise
  (JNIEnv *env, jobject self, jobject dest, jlong parent, jint major, jint minor)
{
    printf("BridgeHost: initialise parent window %lld, JNI version %d.%d\n", (long long) parent, (int) major, (int) minor);
    fflush(stdout);
    return major == 1 ? 0 : 1;
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeUpdateOKToHide
  (JNIEnv *env, jobject self, jboolean yes)
{
    say(yes ? "ok to hide: yes" : "ok to hide: no");
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeDisplayError
  (JNIEnv *env, jobject self, jint type, jstring s, jstring l, jstring yes, jstring no)
{
    printf("BridgeHost: error type %d\n", (int) type);
    sayText(env, "  short:", s);
    sayText(env, "  long:", l);
    sayText(env, "  yes button:", yes);
    sayText(env, "  no button:", no);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeLoginFailed
  (JNIEnv *env, jobject self, jint error)
{
    printf("BridgeHost: login failed, error %d\n", (int) error);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeLoginSucceeded
  (JNIEnv *env, jobject self, jstring user)
{
    sayText(env, "login succeeded:", user);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeLoggedOutDueToInactivity
  (JNIEnv *env, jobject self)
{
    say("logged out due to inactivity");
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeActivityDetected
  (JNIEnv *env, jobject self)
{
    say("activity detected");
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeReparentBridge
  (JNIEnv *env, jobject self, jlong hwnd)
{
    printf("BridgeHost: reparent to window %lld\n", (long long) hwnd);
    fflush(stdout);
    return 0;
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeSetBridgeStatus
  (JNIEnv *env, jobject self, jint status)
{
    printf("BridgeHost: status 0x%02x%s%s%s%s%s%s%s\n", (unsigned) status,
           (status & 0x01) ? " BUSY" : "", (status & 0x02) ? " EDITED" : "",
           (status & 0x04) ? " OFFLINE" : "", (status & 0x08) ? " STARTING_UP" : "",
           (status & 0x10) ? " APPLYING" : "", (status & 0x20) ? " DIALOG_DISPLAYED" : "",
           (status & 0x40) ? " GLOBAL_MESSAGE" : "");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeSetGlobalAlarmState
  (JNIEnv *env, jobject self, jint state)
{
    printf("BridgeHost: global alarm state %d\n", (int) state);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_BridgeActiveXJNI_nativeSetBridgeStartupComplete
  (JNIEnv *env, jobject self)
{
    say("startup complete");
}
