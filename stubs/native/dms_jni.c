/*
 * Stand-in for the device's DLNA media server (libdms_jni), the natives DMSNative declares. A
 * running server announces itself and its shared folders in the network folder (dlna_lan.h) as
 * dms-<dmsName>; the control point stand-in (dmp_jni) serves the folders from there.
 */
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "com_selnelor_dlna_dms_DMSNative.h"
#include "dlna_lan.h"

static int initialised;
static int running;
static char server_name[256];
static char friendly_name[256];
static char description_path[1024];
static char *shared[LAN_MAX_DIRS];
static int nshared;

/* the folder's absolute path into buf; 0 when dir is no folder */
static int folder_path(JNIEnv *env, jstring dir, char *buf)
{
    char given[PATH_MAX];
    struct stat st;

    if (!lan_copy_string(env, dir, given, sizeof(given))
            || stat(given, &st) != 0 || !S_ISDIR(st.st_mode)) {
        return 0;
    }
    return realpath(given, buf) != NULL;
}

static int is_running_as(JNIEnv *env, jstring dmsName)
{
    char name[sizeof(server_name)];

    return running && lan_copy_string(env, dmsName, name, sizeof(name)) && strcmp(name, server_name) == 0;
}

static int find_shared(const char *path)
{
    int i;

    for (i = 0; i < nshared; i++) {
        if (strcmp(shared[i], path) == 0) {
            return i;
        }
    }
    return -1;
}

static const char *uuid(void)
{
    static char buf[sizeof(server_name) + 4];

    snprintf(buf, sizeof(buf), "dms-%s", server_name);
    return buf;
}

static void announce(void)
{
    lan_announce(uuid(), "DMS", friendly_name, shared, nshared);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsInit(JNIEnv *env, jobject obj)
{
    initialised = 1;
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsCreate(JNIEnv *env, jobject obj,
        jstring adapter, jstring dmsName, jstring dir)
{
    char path[PATH_MAX];

    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (running) {
        return RET_EXIST;
    }
    if (!folder_path(env, dir, path) || !lan_copy_string(env, dmsName, server_name, sizeof(server_name))) {
        return RET_FAIL;
    }
    snprintf(friendly_name, sizeof(friendly_name), "%s", server_name);
    shared[0] = strdup(path);
    nshared = 1;
    running = 1;
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsSetDeviceName(JNIEnv *env, jobject obj,
        jstring dmsName, jstring name)
{
    if (!is_running_as(env, dmsName) || !lan_copy_string(env, name, friendly_name, sizeof(friendly_name))) {
        return RET_FAIL;
    }
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsAddShareDir(JNIEnv *env, jobject obj,
        jstring dmsName, jstring dir)
{
    char path[PATH_MAX];

    if (!is_running_as(env, dmsName) || !folder_path(env, dir, path) || nshared == LAN_MAX_DIRS) {
        return RET_FAIL;
    }
    if (find_shared(path) >= 0) {
        return RET_EXIST;
    }
    shared[nshared++] = strdup(path);
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDelShareDir(JNIEnv *env, jobject obj,
        jstring dmsName, jstring dir)
{
    char given[PATH_MAX];
    char path[PATH_MAX];
    int i;

    if (!lan_copy_string(env, dir, given, sizeof(given))) {
        return RET_FAIL;
    }
    /* a shared folder removed from the disk is still matched by the path it was shared under */
    i = find_shared(realpath(given, path) != NULL ? path : given);
    if (i < 0) {
        return RET_FAIL;
    }
    free(shared[i]);
    nshared--;
    memmove(&shared[i], &shared[i + 1], (nshared - i) * sizeof(shared[0]));
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDestroy(JNIEnv *env, jobject obj)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (running) {
        running = 0;
        lan_withdraw(uuid());
        while (nshared > 0) {
            free(shared[--nshared]);
        }
    }
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsDeInit(JNIEnv *env, jobject obj)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (running) {
        return RET_DMC_BUSY;
    }
    initialised = 0;
    return RET_OK;
}

JNIEXPORT void JNICALL Java_com_selnelor_dlna_dms_DMSNative_HI_1DmsSetDescriptionPath(JNIEnv *env, jobject obj,
        jstring path)
{
    lan_copy_string(env, path, description_path, sizeof(description_path));
}
