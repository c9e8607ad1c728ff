/*
 * The network folder that stands in for the LAN in the engine stand-ins (dmr_jni, dms_jni,
 * dmp_jni): while a renderer or a server runs, one file named after its UUID announces it. The
 * file's lines are the type (DMR or DMS), the friendly name, then each shared folder of a server.
 */
#ifndef DLNA_LAN_H
#define DLNA_LAN_H

#include <jni.h>
#include <stddef.h>

#define LAN_MAX_DIRS 32

/* ErrorReturnValue codes the managers check */
#define RET_OK 0
#define RET_FAIL 7
#define RET_DMC_BUSY 8
#define RET_NOT_INITIALIZED 9
#define RET_EXIST 10
#define RET_INVALID_PARAM 11

typedef struct lan_device {
    char *text;                       /* the announcement, split into its lines in place */
    const char *type;
    const char *name;
    const char *dirs[LAN_MAX_DIRS];
    int ndirs;
} lan_device;

/* $DLNA_LAN_DIR, else dlna-lan in the temporary folder; created when missing */
const char *lan_dir(void);

/* writes (or rewrites) the announcement of uuid; 0 on success */
int lan_announce(const char *uuid, const char *type, const char *name,
                 char *const *dirs, int ndirs);

/* removes the announcement of uuid */
void lan_withdraw(const char *uuid);

/* reads the announcement of uuid into dev; 0 when announced. lan_free releases it. */
int lan_read(const char *uuid, lan_device *dev);

void lan_free(lan_device *dev);

/* copies the Java string s into buf; 0 when s is null */
int lan_copy_string(JNIEnv *env, jstring s, char *buf, size_t size);

#endif
