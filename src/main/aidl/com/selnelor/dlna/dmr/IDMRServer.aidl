package com.selnelor.dlna.dmr;

import android.content.Intent;
import com.selnelor.dlna.dmr.IDMRCallback;
import com.selnelor.dlna.dmr.IDMRPlayerController;

/**
 * The renderer service that the app registers as the "dmr" system service (DMRBinder).
 */
interface IDMRServer
{
    void sendBroadcast(in Intent intent);

    void sendStickyBroadcast(in Intent intent);

    void startActivity(in Intent intent);

    void setDescriptionPath(String description_path);

    boolean create(String name);

    boolean destroy();

    void setName(String name);

    IDMRCallback getDMRCallback();

    boolean setDeviceName(String dmrName, String name);

    void registerPlayerController(IDMRPlayerController iDMRPlayerController);

    void unregisterPlayerController();

    IDMRPlayerController getDMRPlayerController();
}
