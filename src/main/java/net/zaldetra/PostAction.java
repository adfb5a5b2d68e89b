/*
 * String constants naming actions, grouped by area under the heading comments below. As interface
 * fields they are implicitly public, static and final compile-time constants, so classes that use
 * them keep copies of the literals and must be recompiled when a value changes. Every value is a
 * distinct mixed-case string, and since strings from different sources need not be the same
 * object, matching a received action needs equals rather than ==.
 */
package net.zaldetra;

/**
 * Defines Action types.
 */
public interface PostAction {

	/**
	 * Relay actions
	 */
	public static final String RCDB_STARTCLIENT = "RCDbStartClient";
	/**
	 * Relay values spell the prefix RCDb in mixed case while the names use RCDB_, so a
	 * case-sensitive search for one will not find the other.
	 */
	public static final String RCDB_STOPCLIENT = "RCDbStopClient";
	public static final String RCDB_STARTRELAY = "RCDbStartRelay";
	public static final String RCDB_STOPRELAY = "RCDbStopRelay";
	public static final String RCDB_RECONNECTED = "RCDbReconnected";
	
	/**
	 * Disc control actions
	 */
	public static final String DISC_INSERT = "DiscInsert";
	/**
	 * Disc actions form no start and end pair, unlike most groups below; each is a single word
	 * after Disc.
	 */
	public static final String DISC_EJECT = "DiscEject";
	public static final String DISC_STOP = "DiscStop";
	
	/**
	 * Playback navigation actions
	 */
	public static final String TITLE_START = "TitleStart";
	public static final String TITLE_CHANGE = "TitleChange";
	/**
	 * TitleEnd and TitleExit are separate values, as are the End and Exit pairs of the playlist,
	 * slide and game groups.
	 */
	public static final String TITLE_END = "TitleEnd";
	public static final String TITLE_EXIT = "TitleExit";
	
	/**
	 * Playlist values have no heading of their own and fall under the playback navigation heading
	 * above.
	 */
	public static final String PLAYLIST_START = "PlaylistStart";
	public static final String PLAYLIST_CHANGE = "PlaylistChange";
	public static final String PLAYLIST_MARK = "PlaylistMark";
	public static final String PLAYLIST_ITEM = "PlaylistItem";
	public static final String PLAYLIST_UPDATE = "PlaylistUpdate";
	public static final String PLAYLIST_END = "PlaylistEnd";
	public static final String PLAYLIST_EXIT = "PlayListExit";
	
	/**
	 * Media transport actions
	 */
	public static final String MEDIA_PLAY = "MediaPlay";
	public static final String MEDIA_STOP = "MediaStop";
	/**
	 * MediaStillOff has no still-on counterpart in this group.
	 */
	public static final String MEDIA_STILLOFF = "MediaStillOff";
	public static final String MEDIA_TRACKNEXT = "MediaTrackNext";
	/**
	 * The value spells out Previous while the name abbreviates it, so text searches must use
	 * MediaTrackPrevious.
	 */
	public static final String MEDIA_TRACKPREV = "MediaTrackPrevious";
	/**
	 * FAST_FWD likewise becomes FastForward in the value.
	 */
	public static final String MEDIA_FAST_FWD = "MediaFastForward";
	public static final String MEDIA_REWIND = "MediaRewind";
	public static final String MEDIA_PAUSE = "MediaPause";
	public static final String MEDIA_SLOW = "MediaSlow";
	public static final String MEDIA_FRAME = "MediaFrame";

	/** 
	 * Video navigation actions
	 */
	public static final String VIDEO_START = "VideoStart";
	/**
	 * Video has only start and end values; picture in picture actions sit in the secondary video
	 * group below.
	 */
	public static final String VIDEO_END = "VideoEnd";
	
	/**
	 * Audio navigation actions
	 */
	public static final String AUDIO_SELECT = "AudioSelect";
	/**
	 * Format, Channels and LFE recur in the secondary audio group, where only the Secondary prefix
	 * tells the values apart.
	 */
	public static final String AUDIO_FORMAT = "AudioFormat";
	public static final String AUDIO_CHANNELS = "AudioChannels";
	public static final String AUDIO_LFE = "AudioLFE";
	/**
	 * Primary audio has two numbered mix values; secondary audio has one unnumbered
	 * SecondaryAudioMix.
	 */
	public static final String AUDIO_MIX1 = "AudioMix1";
	public static final String AUDIO_MIX2 = "AudioMix2";
	public static final String AUDIO_MUTE = "AudioMute";
	
	/**
	 * Subtitle navigation actions
	 */
	public static final String SUBS_SELECT = "SubtitleSelect";
	/**
	 * SUBS_ names map to values that spell out Subtitle.
	 */
	public static final String SUBS_DISPLAY = "SubtitleDisplay";
	public static final String SUBS_FORCED = "SubtitleForced";
	/**
	 * Subtitle type is chosen by two separate values, TypePG and TypeText, rather than one value
	 * with a parameter.
	 */
	public static final String SUBS_TYPEPG = "SubtitleTypePG";
	public static final String SUBS_TYPETEXT = "SubtitleTypeText";
	public static final String SUBS_SIZE = "SubtitleSize";
	public static final String SUBS_STYLE = "SubtitleStyle";
	public static final String SUBS_POSITION = "SubtitlePosition";
	public static final String SUBS_COLOR = "SubtitleColor";
	public static final String SUBS_OPACITY = "SubtitleOpacity";
	public static final String SUBS_HIDE = "SubtitleHide";

	/**
	 * Angle navigation actions
	 */
	public static final String ANGLE_START = "AngleStart";
	/**
	 * Angle type, count and default are values of their own between the start and end actions.
	 */
	public static final String ANGLE_TYPE = "AngleType";
	public static final String ANGLE_COUNT = "AngleCount";
	public static final String ANGLE_DEFAULT = "AngleDefault";
	public static final String ANGLE_CHANGE = "AngleChange";
	public static final String ANGLE_END = "AngleEnd";
	
	/** 
	 * Secondary audio navigation actions
	 */
	public static final String AUDIO2_ENABLE = "SecondaryAudioEnable";
	/**
	 * AUDIO2_ names map to values that begin with SecondaryAudio.
	 */
	public static final String AUDIO2_FORMAT = "SecondaryAudioFormat";
	public static final String AUDIO2_MIX = "SecondaryAudioMix";
	public static final String AUDIO2_CHANNELS = "SecondaryAudioChannels";
	public static final String AUDIO2_LFE = "SecondaryAudioLFE";
	public static final String AUDIO2_DISABLE = "SecondaryAudioDisable";

	/**
	 * Picture in picture navigation actions
	 */
	public static final String PIP_START = "SecondaryVideoStart";
	/**
	 * PIP_ names map to values that begin with SecondaryVideo, so no value contains Pip.
	 */
	public static final String PIP_ENABLE = "SecondaryVideoEnable";
	public static final String PIP_DISPLAY = "SecondaryVideoDisplay";
	public static final String PIP_MOVE = "SecondaryVideoMove";
	public static final String PIP_SCALEUP = "SecondaryVideoScaleUp";
	public static final String PIP_SCALEDOWN = "SecondaryVideoScaleDown";
	public static final String PIP_FULLSCREEN = "SecondaryVideoFullScreen";
	/**
	 * The luma key is switched by separate on and off values rather than a toggle.
	 */
	public static final String PIP_LUMAKEY_ON = "SecondaryVideoLumaKeyOn";
	public static final String PIP_LUMAKEY_OFF = "SecondaryVideoLumaKeyOff";
	public static final String PIP_HIDE = "SecondaryVideoHide";
	public static final String PIP_DISABLE = "SecondaryVideoDisable";
	public static final String PIP_END = "SecondaryVideoEnd";

	/**
	 * Simple slide-show navigation actions
	 */
	public static final String SLIDES_START = "SlidesStart";
	/**
	 * Slide stepping covers first, next, previous and last, each as its own value.
	 */
	public static final String SLIDES_FIRST = "SlidesFirst";
	public static final String SLIDES_NEXT = "SlidesNext";
	public static final String SLIDES_PREVIOUS = "SlidesPrevious";
	public static final String SLIDES_LAST = "SlidesLast";
	public static final String SLIDES_END = "SlidesEnd";
	public static final String SLIDES_EXIT = "SlidesExit";

	/** 
	 * Application control actions
	 */
	public static final String APP_INIT = "ApplicationInit";
	/**
	 * APP_ names map to values that spell out Application.
	 */
	public static final String APP_START = "ApplicationStart";
	public static final String APP_LAUNCH = "ApplicationLaunch";
	public static final String APP_KILL = "ApplicationKill";
	public static final String APP_PAUSE = "ApplicationPause";
	public static final String APP_STOP = "ApplicationStop";
	
	/**
	 * Menu navigation actions
	 */
	public static final String MENU_LOAD = "MenuLoad";
	public static final String MENU_DISPLAY = "MenuDisplay";
	public static final String MENU_SELECT = "MenuSelect";
	public static final String MENU_ACTIVATE = "MenuActivate";
	public static final String MENU_PAGENEXT = "MenuPageNext";
	/**
	 * PAGEPREV becomes MenuPagePrevious in the value, as TRACKPREV does in the media group.
	 */
	public static final String MENU_PAGEPREV = "MenuPagePrevious";
	public static final String MENU_BACK = "MenuBack";
	public static final String MENU_CHANGE = "MenuChange";
	public static final String MENU_HIDE = "MenuHide";
	/**
	 * MenuUnload and MenuExit are distinct; the menu group has no MenuEnd value.
	 */
	public static final String MENU_UNLOAD = "MenuUnload";
	public static final String MENU_EXIT = "MenuExit";

	/** 
	 * Network message transport actions
	 */
	public static final String NET_START = "NetworkStart";
	/**
	 * NET_ names map to Network values; HTTP and HTTPS are separate actions.
	 */
	public static final String NET_HTTP = "NetworkHTTP";
	public static final String NET_HTTPS = "NetworkHTTPS";
	public static final String NET_SOCKETOPEN = "NetworkSocketOpen";
	public static final String NET_SOCKETCLOSE = "NetworkSocketClose";
	public static final String NET_END = "NetworkEnd";
	
	/**
	 * Miscellaneous storage actions 
	 */
	public static final String VFS_UPDATESTART = "VFSUpdateStart";
	public static final String VFS_PREPARING = "VFSPreparing";
	/**
	 * VFSPreparing and VFSPrepared differ only in their endings, so compare the whole string.
	 */
	public static final String VFS_PREPARED = "VFSPrepared";
	public static final String VFS_UPDATEEND = "VFSUpdateEnd";
	
	/** 
	 * Game control actions
	 */
	public static final String GAME_START = "GameStart";
	/**
	 * Each of players 1 to 4 has its own value.
	 */
	public static final String GAME_PLAYER1 = "GamePlayer1";
	public static final String GAME_PLAYER2 = "GamePlayer2";
	public static final String GAME_PLAYER3 = "GamePlayer3";
	public static final String GAME_PLAYER4 = "GamePlayer4";
	public static final String GAME_NEWGAME = "GameNewGame";
	public static final String GAME_LEVEL = "GameLevel";
	public static final String GAME_ACTION = "GameAction";
	public static final String GAME_SCORE = "GameScore";
	public static final String GAME_HIGHSCORE = "GameHighScore";
	public static final String GAME_END = "GameEnd";
	public static final String GAME_EXIT = "GameExit";
	
	/**
	 * Keyboard navigation actions
	 */
	public static final String KEY_NUM_0 = "KeyNumeric0";
	/**
	 * KEY_NUM_ names map to KeyNumeric values, one for each digit 0 to 9.
	 */
	public static final String KEY_NUM_1 = "KeyNumeric1";
	public static final String KEY_NUM_2 = "KeyNumeric2";
	public static final String KEY_NUM_3 = "KeyNumeric3";
	public static final String KEY_NUM_4 = "KeyNumeric4";
	public static final String KEY_NUM_5 = "KeyNumeric5";
	public static final String KEY_NUM_6 = "KeyNumeric6";
	public static final String KEY_NUM_7 = "KeyNumeric7";
	public static final String KEY_NUM_8 = "KeyNumeric8";
	public static final String KEY_NUM_9 = "KeyNumeric9";
	public static final String KEY_LEFT = "KeyLeft";
	public static final String KEY_RIGHT = "KeyRight";
	public static final String KEY_UP = "KeyUp";
	public static final String KEY_DOWN = "KeyDown";
	public static final String KEY_ENTER = "KeyEnter";
	public static final String KEY_POPUPMENU = "KeyPopupMenu";
	/**
	 * Colored keys are numbered 0 to 3 in both names and values.
	 */
	public static final String KEY_COLORED_0 = "KeyColored0";
	public static final String KEY_COLORED_1 = "KeyColored1";
	public static final String KEY_COLORED_2 = "KeyColored2";
	public static final String KEY_COLORED_3 = "KeyColored3";
	
	/** 
	 * Logger control actions
	 */
	public static final String LOG_START = "LogStart";
	/**
	 * Level values are LogLevel followed by the level name; Method is listed with the levels from
	 * Fine to Fatal.
	 */
	public static final String LOG_LEVELFINE = "LogLevelFine";
	public static final String LOG_LEVELTRACE = "LogLevelTrace";
	public static final String LOG_LEVELINFO = "LogLevelInfo";
	public static final String LOG_LEVELWARN = "LogLevelWarn";
	public static final String LOG_LEVELERROR = "LogLevelError";
	public static final String LOG_LEVELFATAL = "LogLevelFatal";
	public static final String LOG_LEVELMETHOD = "LogLevelMethod";
	public static final String LOG_FLUSH = "LogFlush";
	public static final String LOG_END = "LogEnd";
	
	/**
	 * Error form status
	 */
	public static final String ERROR_STATUS = "ErrorStatus";
	/**
	 * Error values are Error followed by Status, Code or Message.
	 */
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_MESSAGE = "ErrorMessage";
}
