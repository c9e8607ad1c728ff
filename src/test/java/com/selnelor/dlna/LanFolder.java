/*
 * Test helper that reads a device's announcement file, named after its uuid, from the folder given
 * by the DLNA_LAN_DIR environment variable.
 */
package com.selnelor.dlna;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Reads the announcements the engine stand-ins write to the network folder (DLNA_LAN_DIR).
 */
public final class LanFolder {

    /**
     * The renderer announces under dmr- plus this JVM's pid, and the tests look its file up by
     * this name.
     */
    public static final String DMR_UUID = "dmr-" + ProcessHandle.current().pid();

    private LanFolder() {
    }

    /**
     * The lines announcing uuid (type, friendly name, shared folders), or null when it is not
     * announced.
     */
    public static List<String> announcement(String uuid) throws IOException {
        // If DLNA_LAN_DIR is unset, the parent is null and File resolves uuid against the working
        // directory.
        File file = new File(System.getenv("DLNA_LAN_DIR"), uuid);
        return file.exists() ? Files.readAllLines(file.toPath()) : null;
    }
}
