/*
 * Stand-in for the device's DLNA renderer engine (libdmr_jni), the natives DMRNative declares and
 * DMRManager calls. It keeps the renderer's state and announces the running renderer in the
 * network folder (dlna_lan.h) as dmr-<process id>; no controller really reaches it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#include "com_selnelor_dlna_dmr_DMRNative.h"
#include "dlna_lan.h"

static int initialised;
static int running;
static char friendly_name[256];
static char description_path[1024];
static jbyte last_event = -1;

static const char *uuid(void)
{
    static char buf[64];

    snprintf(buf, sizeof(buf), "dmr-%ld", (long) getpid());
    return buf;
}

static void announce(void)
{
    if (running) {
        lan_announce(uuid(), "DMR", friendly_name, NULL, 0);
    }
}

static jbyte set_name(JNIEnv *env, jstring name)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    lan_copy_string(env, name, friendly_name, sizeof(friendly_name));
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrInit(JNIEnv *env, jobject obj)
{
    initialised = 1;
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetName(JNIEnv *env, jobject obj,
        jstring name)
{
    return set_name(env, name);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrResetName(JNIEnv *env, jobject obj,
        jstring name)
{
    return set_name(env, name);
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetDeviceName(JNIEnv *env, jobject obj,
        jstring path, jstring name)
{
    char buf[sizeof(friendly_name)];

    if (!lan_copy_string(env, name, buf, sizeof(buf)) || buf[0] == '\0') {
        return RET_FAIL;
    }
    memcpy(friendly_name, buf, sizeof(buf));
    announce();
    return RET_OK;
}

JNIEXPORT void JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetDescriptionPath(JNIEnv *env, jobject obj,
        jstring path)
{
    lan_copy_string(env, path, description_path, sizeof(description_path));
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrSetProcValue(JNIEnv *env, jobject obj,
        jstring section, jstring key, jstring value)
{
    return initialised ? RET_OK : RET_NOT_INITIALIZED;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrCreate(JNIEnv *env, jobject obj,
        jstring adapter)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (running) {
        return RET_EXIST;
    }
    running = 1;
    announce();
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrDestroy(JNIEnv *env, jobject obj)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (running) {
        running = 0;
        lan_withdraw(uuid());
    }
    return RET_OK;
}

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1DmrDeInit(JNIEnv *env, jobject obj)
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

JNIEXPORT jbyte JNICALL Java_com_selnelor_dlna_dmr_DMRNative_HI_1MediaPlayerStateNotify(JNIEnv *env, jobject obj,
        jbyte event, jstring arg)
{
    if (!initialised) {
        return RET_NOT_INITIALIZED;
    }
    if (!running) {
        return RET_FAIL;
    }
    last_event = event;
    return RET_OK;
}
