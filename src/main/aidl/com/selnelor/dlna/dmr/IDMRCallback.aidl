package com.selnelor.dlna.dmr;

/**
 * The player's notices to the renderer engine (DMRCallback).
 */
interface IDMRCallback
{
    void setProcValue(String entryName, String para1, String para2);

    void openNotify();

    void playNotify();

    void pauseNotify();

    void seekNotify(int pos);

    void stopNotify();

    void openActivityNotify(int mediaType);

    void openningActivityNotify(int mediaType);

    void destroyActivityNotify(int mediaType);

    void setCurTime(int time);

    int getCurTime();

    void setAllTime(int time);

    int getAllTime();
}
