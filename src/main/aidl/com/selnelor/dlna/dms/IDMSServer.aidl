package com.selnelor.dlna.dms;

/**
 * The media server service (DMSBinder).
 */
interface IDMSServer
{
    void setDescriptionPath(String description_path);

    boolean create(String dmsName, String dir);

    boolean destroy();

    boolean setDeviceName(String dmsName, String name);

    boolean addShareDir(String dmsName, String dir);

    boolean delShareDir(String dmsName, String dir);
}
