/*
 * Stand-in for the SFTP client library "sftpdll" behind mivirio.recorder.net.EuSftpClient.
 * It hands every call on to libssh (Debian libssh-dev): real SFTP to a real server.
 * Built by the pom (stubs/native/build.sh) into target/native/libsftpdll.so, linked with:
// link: -lssh
 *
 * Status codes: 0 = done; negative = the connection failed or was lost (EuSftpClient retries
 * these when retryOnError is set); positive = the server refused (login refused, or the
 * SFTP status code of the failed request).
 * The server's host key is trusted on first use (recorded in the user's known_hosts);
 * a changed key is refused.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include <libssh/libssh.h>
#include <libssh/sftp.h>

#define MAX_CONNECTIONS 32

struct connection {
    ssh_session ssh;
    sftp_session sftp;
};

static struct connection connections[MAX_CONNECTIONS];
/* the client's compatibility setting; libssh negotiates the protocol itself */
static int compat_mode = 0;

static struct connection *get_connection(jint handle)
{
    if (handle < 1 || handle > MAX_CONNECTIONS || connections[handle - 1].sftp == NULL)
        return NULL;
    return &connections[handle - 1];
}

static void shutdown_connection(struct connection *c)
{
    if (c->sftp != NULL)
        sftp_free(c->sftp);
    if (c->ssh != NULL) {
        ssh_disconnect(c->ssh);
        ssh_free(c->ssh);
    }
    c->sftp = NULL;
    c->ssh = NULL;
}

/* status of a failed SFTP request: negative when the connection is gone */
static int sftp_status(struct connection *c)
{
    int err = sftp_get_error(c->sftp);
    if (err == SSH_FX_OK || err == SSH_FX_NO_CONNECTION || err == SSH_FX_CONNECTION_LOST
        || !ssh_is_connected(c->ssh))
        return -1;
    return err;
}

static char *get_string(JNIEnv *env, jstring s)
{
    const char *chars;
    char *copy;
    if (s == NULL)
        return NULL;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Parse OpenSSH public key text "<type> <base64> [comment]" (first line). */
static ssh_key parse_public_key(const char *text)
{
    char *copy, *type, *data, *save = NULL;
    ssh_key key = NULL;
    enum ssh_keytypes_e kind;

    if (text == NULL)
        return NULL;
    copy = strdup(text);
    type = strtok_r(copy, " \t\r\n", &save);
    data = strtok_r(NULL, " \t\r\n", &save);
    if (type != NULL && data != NULL) {
        kind = ssh_key_type_from_name(type);
        if (kind != SSH_KEYTYPE_UNKNOWN && ssh_pki_import_pubkey_base64(data, kind, &key) != SSH_OK)
            key = NULL;
    }
    free(copy);
    return key;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1MOCANA_1initMocana
  (JNIEnv *env, jobject self)
{
    return ssh_init() == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1init
  (JNIEnv *env, jobject self, jint compat)
{
    compat_mode = compat;
    return 0;
}

/* (Re)start the command layer: all open connections are shut down. */
JNIEXPORT void JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1initCommands
  (JNIEnv *env, jobject self)
{
    int i;
    for (i = 0; i < MAX_CONNECTIONS; i++)
        shutdown_connection(&connections[i]);
}

static int authenticate(ssh_session ssh, const char *password, const char *pubkey)
{
    int rc = SSH_AUTH_DENIED;
    if (pubkey != NULL && pubkey[0] != '\0') {
        struct stat st;
        if (stat(pubkey, &st) == 0) {
            /* a path: the private key file */
            ssh_key key = NULL;
            if (ssh_pki_import_privkey_file(pubkey, NULL, NULL, NULL, &key) == SSH_OK) {
                rc = ssh_userauth_publickey(ssh, NULL, key);
                ssh_key_free(key);
            }
        } else {
            /* valid key text of the user's key: sign with the user's own keys (agent, ~/.ssh) */
            ssh_key wanted = parse_public_key(pubkey);
            if (wanted != NULL) {
                rc = ssh_userauth_publickey_auto(ssh, NULL, NULL);
                ssh_key_free(wanted);
            }
        }
    }
    if (rc != SSH_AUTH_SUCCESS && password != NULL && password[0] != '\0')
        rc = ssh_userauth_password(ssh, NULL, password);
    if (rc != SSH_AUTH_SUCCESS && (password == NULL || password[0] == '\0')
        && (pubkey == NULL || pubkey[0] == '\0'))
        rc = ssh_userauth_none(ssh, NULL);
    return rc;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1initConnection
  (JNIEnv *env, jobject self, jobject handle, jstring server, jint port, jstring user,
   jstring password, jstring pubkey)
{
    int slot, rc, status = 0;
    long timeout = 10;
    unsigned int p = (unsigned int) port;
    char *host = get_string(env, server), *name = get_string(env, user);
    char *pw = get_string(env, password), *key = get_string(env, pubkey);
    struct connection *c = NULL;
    jclass cls;
    jfieldID fid;

    for (slot = 0; slot < MAX_CONNECTIONS; slot++)
        if (connections[slot].ssh == NULL)
            break;
    if (slot == MAX_CONNECTIONS || host == NULL) {
        status = -2;
        goto done;
    }
    c = &connections[slot];
    c->ssh = ssh_new();
    ssh_options_set(c->ssh, SSH_OPTIONS_HOST, host);
    ssh_options_set(c->ssh, SSH_OPTIONS_PORT, &p);
    ssh_options_set(c->ssh, SSH_OPTIONS_TIMEOUT, &timeout);
    if (name != NULL)
        ssh_options_set(c->ssh, SSH_OPTIONS_USER, name);
    if (ssh_connect(c->ssh) != SSH_OK) {
        fprintf(stderr, "sftpdll: %s\n", ssh_get_error(c->ssh));
        status = -1;
        goto done;
    }
    switch (ssh_session_is_known_server(c->ssh)) {
    case SSH_KNOWN_HOSTS_OK:
        break;
    case SSH_KNOWN_HOSTS_UNKNOWN:
    case SSH_KNOWN_HOSTS_NOT_FOUND:
        ssh_session_update_known_hosts(c->ssh);
        break;
    default:
        fprintf(stderr, "sftpdll: host key of %s has changed\n", host);
        status = 3;
        goto done;
    }
    rc = authenticate(c->ssh, pw, key);
    if (rc != SSH_AUTH_SUCCESS) {
        status = (rc == SSH_AUTH_ERROR) ? -1 : 1;
        goto done;
    }
    c->sftp = sftp_new(c->ssh);
    if (c->sftp == NULL || sftp_init(c->sftp) != SSH_OK) {
        status = 2;
        goto done;
    }
    cls = (*env)->GetObjectClass(env, handle);
    fid = (*env)->GetFieldID(env, cls, "handle", "I");
    (*env)->SetIntField(env, handle, fid, slot + 1);
done:
    if (status != 0 && c != NULL)
        shutdown_connection(c);
    free(host); free(name); free(pw); free(key);
    return status;
}

JNIEXPORT void JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1connectionShutdown
  (JNIEnv *env, jobject self, jint handle)
{
    struct connection *c = get_connection(handle);
    if (c != NULL)
        shutdown_connection(c);
}

/* copy between a local file descriptor and a remote file */
static int transfer(struct connection *c, const char *local, const char *remote, int upload)
{
    char buffer[16384];
    int fd, status = 0;
    ssize_t n;
    sftp_file file;

    fd = upload ? open(local, O_RDONLY) : open(local, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    if (fd < 0)
        return 4;
    file = upload ? sftp_open(c->sftp, remote, O_WRONLY | O_CREAT | O_TRUNC, 0644)
                  : sftp_open(c->sftp, remote, O_RDONLY, 0);
    if (file == NULL) {
        close(fd);
        return sftp_status(c);
    }
    if (upload) {
        while ((n = read(fd, buffer, sizeof buffer)) > 0)
            if (sftp_write(file, buffer, n) != n) {
                status = sftp_status(c);
                break;
            }
        if (n < 0)
            status = 4;
    } else {
        while ((n = sftp_read(file, buffer, sizeof buffer)) > 0)
            if (write(fd, buffer, n) != n) {
                status = 4;
                break;
            }
        if (n < 0)
            status = sftp_status(c);
    }
    if (sftp_close(file) != SSH_NO_ERROR && status == 0)
        status = sftp_status(c);
    if (close(fd) != 0 && status == 0)
        status = 4;
    return status;
}

static jint transfer_call(JNIEnv *env, jint handle, jstring src, jstring dst, int upload)
{
    struct connection *c = get_connection(handle);
    char *from, *to;
    int status;
    if (c == NULL)
        return -1;
    from = get_string(env, src);
    to = get_string(env, dst);
    status = upload ? transfer(c, from, to, 1) : transfer(c, to, from, 0);
    free(from); free(to);
    return status;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1putFile_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring src, jstring dst)
{
    return transfer_call(env, handle, src, dst, 1);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1getFile_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring src, jstring dst)
{
    return transfer_call(env, handle, src, dst, 0);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1putStringToFile_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring data, jstring path)
{
    struct connection *c = get_connection(handle);
    char *text, *remote;
    sftp_file file;
    int status = 0;
    size_t len;
    if (c == NULL)
        return -1;
    text = get_string(env, data);
    remote = get_string(env, path);
    len = text == NULL ? 0 : strlen(text);
    file = sftp_open(c->sftp, remote, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    if (file == NULL) {
        status = sftp_status(c);
    } else {
        if (len > 0 && sftp_write(file, text, len) != (ssize_t) len)
            status = sftp_status(c);
        if (sftp_close(file) != SSH_NO_ERROR && status == 0)
            status = sftp_status(c);
    }
    free(text); free(remote);
    return status;
}

JNIEXPORT jobjectArray JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1directoryListing_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    struct connection *c = get_connection(handle);
    char *dirname;
    sftp_dir dir;
    sftp_attributes attr;
    jobjectArray result, grown;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jsize count = 0, size = 16, i;

    if (c == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "SFTP not connected");
        return NULL;
    }
    dirname = get_string(env, path);
    dir = sftp_opendir(c->sftp, dirname);
    free(dirname);
    if (dir == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "SFTP directory listing failed");
        return NULL;
    }
    result = (*env)->NewObjectArray(env, size, string_class, NULL);
    while ((attr = sftp_readdir(c->sftp, dir)) != NULL) {
        if (count == size) {
            grown = (*env)->NewObjectArray(env, size * 2, string_class, NULL);
            for (i = 0; i < size; i++)
                (*env)->SetObjectArrayElement(env, grown, i, (*env)->GetObjectArrayElement(env, result, i));
            result = grown;
            size *= 2;
        }
        (*env)->SetObjectArrayElement(env, result, count++, (*env)->NewStringUTF(env, attr->name));
        sftp_attributes_free(attr);
    }
    sftp_closedir(dir);
    return result;
}

/* removes the remote file, or the directory when directory is set */
static jint remove_remote(JNIEnv *env, jint handle, jstring path, int directory)
{
    struct connection *c = get_connection(handle);
    char *remote;
    int status = 0;
    if (c == NULL)
        return -1;
    remote = get_string(env, path);
    if ((directory ? sftp_rmdir(c->sftp, remote) : sftp_unlink(c->sftp, remote)) != 0)
        status = sftp_status(c);
    free(remote);
    return status;
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1removeFile_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    return remove_remote(env, handle, path, 0);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1removeDirectory_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    return remove_remote(env, handle, path, 1);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1renameFile_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring src, jstring dst)
{
    struct connection *c = get_connection(handle);
    char *from, *to;
    int status = 0;
    if (c == NULL)
        return -1;
    from = get_string(env, src);
    to = get_string(env, dst);
    if (sftp_rename(c->sftp, from, to) != 0)
        status = sftp_status(c);
    free(from); free(to);
    return status;
}

/* one attribute of the remote file (0 size, 1 modified time, 2 whether a directory), -1 when it cannot be read */
static jlong stat_remote(JNIEnv *env, jint handle, jstring path, int which)
{
    struct connection *c = get_connection(handle);
    char *remote;
    sftp_attributes attr;
    jlong result;
    if (c == NULL)
        return -1;
    remote = get_string(env, path);
    attr = sftp_stat(c->sftp, remote);
    free(remote);
    if (attr == NULL)
        return -1;
    result = which == 0 ? (jlong) attr->size : which == 1 ? (jlong) attr->mtime
        : attr->type == SSH_FILEXFER_TYPE_DIRECTORY ? 1 : 0;
    sftp_attributes_free(attr);
    return result;
}

JNIEXPORT jlong JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1getFileSize_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    return stat_remote(env, handle, path, 0);
}

JNIEXPORT jlong JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1getFileLastModifiedTime_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    return stat_remote(env, handle, path, 1);
}

JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1isDirectory_1noinit
  (JNIEnv *env, jobject self, jint handle, jstring path)
{
    return (jint) stat_remote(env, handle, path, 2);
}

/* 0 when the text is an OpenSSH public key ("<type> <base64> [comment]"), -1 otherwise */
JNIEXPORT jint JNICALL Java_mivirio_recorder_net_EuSftpClient_JAVA_1API_1SSHC_1checkPublicKey
  (JNIEnv *env, jclass cls, jstring text)
{
    char *key_text = get_string(env, text);
    ssh_key key = parse_public_key(key_text);
    free(key_text);
    if (key == NULL)
        return -1;
    ssh_key_free(key);
    return 0;
}
