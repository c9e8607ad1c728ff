/*
 * Shared constants for the renderer: integer codes for player actions, media file kinds and
 * renderer playback states, plus string keys and intent action names passed between the service
 * and the player screens.
 */
package com.selnelor.dlna.dmr;

public class Constant
{

	/*
	 * DMR action state
	 */
	public static final int DMR_ACTION_START = 0x100;

	/**
	 * The action codes run consecutively from 0x100 (START) to 0x103 (STOP), so they cannot
	 * collide with the 0-based file type and state codes below.
	 */
	public static final int DMR_ACTION_PLAY = 0x101;

	public static final int DMR_ACTION_PAUSE = 0x102;

	public static final int DMR_ACTION_STOP = 0x103;

	/*
	 * file information
	 */
	public static final String FILE_PLAY_PATH = "fileName";

	public static final String FILE_PLAY_TYPE = "fileType";

	public static final String FILE_CONTENT_TYPE = "contentType";

	public static final String FILE_CONTENT_LENGTH = "contentLength";

	/**
	 * File types run from 0 to 8 in three groups of three: local, DMS and by DMC. Each group is
	 * ordered video, audio, image, so a new group should keep that order.
	 */
	public static final int FILE_TYPE_LOCAL_VIDEO = 0;

	public static final int FILE_TYPE_LOCAL_AUDIO = 1;

	public static final int FILE_TYPE_LOCAL_IMAGE = 2;

	public static final int FILE_TYPE_DMS_VIDEO = 3;

	public static final int FILE_TYPE_DMS_AUDIO = 4;

	public static final int FILE_TYPE_DMS_IMAGE = 5;

	public static final int FILE_TYPE_VIDEO_BY_DMC = 6;

	public static final int	FILE_TYPE_AUDIO_BY_DMC = 7;

	public static final int	FILE_TYPE_IMAGE_BY_DMC = 8;
	/*
	 * 打开Player时传递的参数action code
	 */
	public static final String DMR_CONTROLLED_ACTION = "com.selnelor.dlna.dmr.CALLED_ACTION";

	public static final String START_PLAYER_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.player";

	public static final String START_IMAGE_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.image";

	public static final String START_VIDEO_ACTIVITY_ACTION = "com.selnelor.dlna.dmr.action.video";

	/*
	 * DMR_CONTROLLED_URL is got from DMR_CONTROLLED_PARAM
	 */
	public static final String DMR_CONTROLLED_PARAM = "param";

	public static final String DMR_CONTROLLED_ACTION_CODE = "action";

	public static final String DMR_CONTROLLED_URL = "url";

	/*
	 * 发往控制点的消息
	 */
	public static final int DMR_STATE_NO_MEDIA_PRESENT = 0;

	/**
	 * The states are consecutive from 0, with DMR_STATE_NO_MEDIA_PRESENT at 0 and
	 * DMR_STATE_PAUSED_RECODING at 6.
	 */
	public static final int DMR_STATE_STOPPED = 1;

	public static final int DMR_STATE_PLAYING = 2;

	public static final int DMR_STATE_PAUSED_PLAYBACK = 3;

	public static final int DMR_STATE_TRANSITIONING = 4;

	public static final int DMR_STATE_RECORDING = 5;

	public static final int DMR_STATE_PAUSED_RECODING = 6;

}
