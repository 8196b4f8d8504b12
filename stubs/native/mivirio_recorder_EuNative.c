/*
 * STAND-IN for the instrument device library (the natives of mivirio.recorder.EuNative and
 * mivirio.recorder.net.EuSftpLocalClient), for the natives the program calls:
 *  - getLastExitError: from the setting (system property) device.lastExitError (a number,
 *    default 0);
 *  - getInDiagnosticsMode: never in diagnostics mode (no setting may pass a password check);
 *  - messageParser / configWriterInitialize / configWriter: the device's message parser and
 *    config writer threads idle (one second per call, nothing to parse or write here); the
 *    config writer takes the option requests of trial on/off (sdb/ntoptions.bin, noptions.bin)
 *    by deleting them: it installs no option;
 *  - local account login and password change against the accounts file
 *    ${working.configdir}/accounts, one "account password daysToExpiry" per line (none shipped,
 *    so every login is refused until someone writes one). A login password is the 8-character
 *    nonce followed by unnamed.Crypto.hash(password, nonce), checked by calling that method;
 *  - public-key text checked for the OpenSSH one-line form "type base64 [comment]", the base64
 *    blob starting with the same type name.
 * Built by the pom into target/native/libmivirio_recorder_EuNative.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAX_LINE 512

static char *property(JNIEnv *env, const char *name, char *buf, size_t size)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    const char *v;
    if (value == NULL)
        return NULL;
    v = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buf, size, "%s", v);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return buf;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_EuNative_getLastExitError(JNIEnv *env, jclass cls)
{
    char buf[32];
    return property(env, "device.lastExitError", buf, sizeof buf) ? atoi(buf) : 0;
}

JNIEXPORT jboolean JNICALL Java_mivirio_recorder_EuNative_getInDiagnosticsMode(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_mivirio_recorder_EuNative_messageParser(JNIEnv *env, jclass cls)
{
    sleep(1);
}

JNIEXPORT void JNICALL Java_mivirio_recorder_EuNative_configWriterInitialize(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_mivirio_recorder_EuNative_configWriter(JNIEnv *env, jclass cls, jobject dbo, jobject db)
{
    char dir[MAX_LINE], path[MAX_LINE];
    sleep(1);
    if (!property(env, "working.configdir", dir, sizeof dir))
        return;
    /* The option requests of trial on/off are taken and dropped: no option is installed. */
    snprintf(path, sizeof path, "%s/sdb/ntoptions.bin", dir);
    unlink(path);
    snprintf(path, sizeof path, "%s/sdb/noptions.bin", dir);
    unlink(path);
}

/* ---- local accounts ---- */

static int accountsPath(JNIEnv *env, char *path, size_t size)
{
    char dir[MAX_LINE];
    if (!property(env, "working.configdir", dir, sizeof dir))
        return 0;
    snprintf(path, size, "%s/accounts", dir);
    return 1;
}

/* Finds the account; fills its password and days left. Returns 1 when found. */
static int findAccount(JNIEnv *env, const char *account, char *password, int *days)
{
    char path[MAX_LINE], line[MAX_LINE], name[MAX_LINE], pw[MAX_LINE];
    FILE *f;
    int found = 0;
    if (!accountsPath(env, path, sizeof path) || (f = fopen(path, "r")) == NULL)
        return 0;
    while (!found && fgets(line, sizeof line, f))
    {
        int d = 0;
        if (sscanf(line, "%511s %511s %d", name, pw, &d) >= 2 && strcmp(name, account) == 0)
        {
            strcpy(password, pw);
            *days = d;
            found = 1;
        }
    }
    fclose(f);
    return found;
}

static void setField(JNIEnv *env, jobject self, const char *field, int value)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "I");
    if (id)
        (*env)->SetIntField(env, self, id, value);
}

/* Crypto.hash(clear, nonce) from the program, so both sides hash alike. */
static int hashMatches(JNIEnv *env, const char *clear, const char *nonce, const char *given)
{
    jclass crypto = (*env)->FindClass(env, "unnamed/Crypto");
    jmethodID hash;
    jstring result;
    const char *r;
    int same;
    if (crypto == NULL || (hash = (*env)->GetStaticMethodID(env, crypto, "hash",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;")) == NULL)
    {
        (*env)->ExceptionClear(env);
        return 0;
    }
    result = (jstring) (*env)->CallStaticObjectMethod(env, crypto, hash,
            (*env)->NewStringUTF(env, clear), (*env)->NewStringUTF(env, nonce));
    if ((*env)->ExceptionCheck(env) || result == NULL)
    {
        (*env)->ExceptionClear(env);
        return 0;
    }
    r = (*env)->GetStringUTFChars(env, result, NULL);
    same = strcmp(r, given) == 0;
    (*env)->ReleaseStringUTFChars(env, result, r);
    return same;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpLocalClient_JAVA_1API_1login
  (JNIEnv *env, jobject self, jstring jaccount, jstring jpassword)
{
    const char *account = (*env)->GetStringUTFChars(env, jaccount, NULL);
    const char *password = (*env)->GetStringUTFChars(env, jpassword, NULL);
    char stored[MAX_LINE], nonce[9];
    int days = 0, result = -1;

    if (!findAccount(env, account, stored, &days))
        setField(env, self, "m_error", 32);          /* no such account */
    else if (strlen(password) < 8)
        setField(env, self, "m_error", 49);          /* bad credentials */
    else
    {
        memcpy(nonce, password, 8);
        nonce[8] = 0;
        if (hashMatches(env, stored, nonce, password + 8))
        {
            setField(env, self, "m_expires", days);
            setField(env, self, "m_error", 0);
            result = 0;
        }
        else
            setField(env, self, "m_error", 49);
    }
    (*env)->ReleaseStringUTFChars(env, jaccount, account);
    (*env)->ReleaseStringUTFChars(env, jpassword, password);
    return result;
}

/* Returns 0 when changed, 1 for an unknown account or wrong old password, 2 when the file cannot be written. */
JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpLocalClient_JAVA_1API_1changePassword
  (JNIEnv *env, jobject self, jstring jaccount, jstring jold, jstring jnew)
{
    const char *account = (*env)->GetStringUTFChars(env, jaccount, NULL);
    const char *oldpw = (*env)->GetStringUTFChars(env, jold, NULL);
    const char *newpw = (*env)->GetStringUTFChars(env, jnew, NULL);
    char path[MAX_LINE], tmp[MAX_LINE + 8], line[MAX_LINE], name[MAX_LINE], pw[MAX_LINE];
    int result = 1;
    FILE *in, *out;

    if (strlen(newpw) > 0 && strchr(newpw, ' ') == NULL && accountsPath(env, path, sizeof path)
            && (in = fopen(path, "r")) != NULL)
    {
        snprintf(tmp, sizeof tmp, "%s.new", path);
        if ((out = fopen(tmp, "w")) == NULL)
            result = 2;
        else
        {
            while (fgets(line, sizeof line, in))
            {
                int d = 0;
                if (sscanf(line, "%511s %511s %d", name, pw, &d) >= 2 && strcmp(name, account) == 0
                        && strcmp(pw, oldpw) == 0)
                {
                    fprintf(out, "%s %s %d\n", name, newpw, d);
                    result = 0;
                }
                else
                    fputs(line, out);
            }
            fclose(out);
            if (result == 0 && rename(tmp, path) != 0)
                result = 2;
            if (result != 0)
                remove(tmp);
        }
        fclose(in);
    }
    (*env)->ReleaseStringUTFChars(env, jaccount, account);
    (*env)->ReleaseStringUTFChars(env, jold, oldpw);
    (*env)->ReleaseStringUTFChars(env, jnew, newpw);
    return result;
}

/* ---- public keys ---- */

static int b64value(char c)
{
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

/* Decodes base64 text of length n into out; returns the byte count or -1. */
static int b64decode(const char *s, int n, unsigned char *out, int max)
{
    int i, bits = 0, acc = 0, len = 0, pad = 0;
    if (n == 0 || n % 4 != 0)
        return -1;
    for (i = 0; i < n; i++)
    {
        int v;
        if (s[i] == '=')
        {
            if (i < n - 2)
                return -1;
            pad++;
            continue;
        }
        if (pad || (v = b64value(s[i])) < 0)
            return -1;
        acc = (acc << 6) | v;
        bits += 6;
        if (bits >= 8)
        {
            bits -= 8;
            if (len >= max)
                return -1;
            out[len++] = (unsigned char) (acc >> bits);
            acc &= (1 << bits) - 1;
        }
    }
    return len;
}

static const char *KEY_TYPES[] = {"ssh-rsa", "ssh-dss", "ssh-ed25519", "ecdsa-sha2-nistp256",
    "ecdsa-sha2-nistp384", "ecdsa-sha2-nistp521", "sk-ssh-ed25519@openssh.com",
    "sk-ecdsa-sha2-nistp256@openssh.com", NULL};

/* 0 when the text is one OpenSSH public key line, -1 otherwise. */
JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpLocalClient_JAVA_1API_1checkPublicKey
  (JNIEnv *env, jclass cls, jstring jtext)
{
    const char *text;
    const char *blob, *end;
    unsigned char raw[1024];
    int typeLen, n, i, result = -1, known = 0;
    size_t tl;

    if (jtext == NULL)
        return -1;
    text = (*env)->GetStringUTFChars(env, jtext, NULL);
    tl = strlen(text);
    while (tl > 0 && (text[tl - 1] == '\n' || text[tl - 1] == '\r'))
        tl--;
    typeLen = (int) strcspn(text, " ");
    for (i = 0; KEY_TYPES[i]; i++)
        if ((int) strlen(KEY_TYPES[i]) == typeLen && strncmp(text, KEY_TYPES[i], typeLen) == 0)
            known = 1;
    if (known && (size_t) typeLen < tl && memchr(text, '\n', tl) == NULL)
    {
        blob = text + typeLen + 1;
        end = blob + strcspn(blob, " \r\n");
        if (end > text + tl)
            end = text + tl;
        n = b64decode(blob, (int) (end - blob), raw, sizeof raw);
        if (n > 4 + typeLen)
        {
            int len = (raw[0] << 24) | (raw[1] << 16) | (raw[2] << 8) | raw[3];
            if (len == typeLen && memcmp(raw + 4, text, typeLen) == 0)
                result = 0;
        }
    }
    (*env)->ReleaseStringUTFChars(env, jtext, text);
    return result;
}
