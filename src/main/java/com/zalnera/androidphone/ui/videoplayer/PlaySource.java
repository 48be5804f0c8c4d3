/*
 * Describes what to play in one of several modes: a channel and video, a live program, a
 * downloaded file or a plain URI. Every constructor first calls resetState, then fills the fields
 * for its mode and fixes playMode, which has no setter. Title, playability, equality, next-video
 * and live-delay answers all branch on playMode and then null-check the field that belongs to that
 * mode. Because most fields are public, a caller that sets playUri or videoList-related data after
 * construction changes what isPlayable, equals and getNextVideo return.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.stream.StreamInfo;
import com.zalnera.android.data.model.stream.StreamItem;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.live.model.LiveEntry;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PlaySource implements Serializable {
	public ChannelInfo channelInfo;

	public Video video;

	public LiveProgram liveInfo;

	public DownloadInfo downloadInfo;

	private List<Video> videoList;

	private PlayMode playMode;

	public String playFrom;

	public Uri playUri;

	public String fileUri;

	public long position;

	public boolean reset = false;

	public List<LiveEntry> sourceList;

	public StreamInfo streamInfo;

	public StreamItem streamItem;

	public StreamItem altStreamItem;

	public boolean autoPlay;

	public String sourceType = "26";

	public PlaySource() {
		resetState();
		playMode = PlayMode.PLAYMODE_CHANNEL;
	}

	public PlaySource(ChannelInfo channelInfo, Video video) {
		resetState();

		this.channelInfo = channelInfo;
		this.video = video;

		playMode = PlayMode.PLAYMODE_CHANNEL;
	}

	public PlaySource(LiveProgram liveInfo) {
		resetState();

		this.liveInfo = liveInfo;

		playMode = PlayMode.PLAYMODE_LIVE;
	}

	public PlaySource(DownloadInfo downloadInfo) {
		resetState();
		this.downloadInfo = downloadInfo;
		channelInfo = new ChannelInfo(this.downloadInfo.channelVid);
		channelInfo.setType(this.downloadInfo.channelType);
		channelInfo.setTitle(this.downloadInfo.channelName);
		channelInfo.setPlayCode(this.downloadInfo.channelPlaycode);

		if (this.downloadInfo.videoId != 0) {
			video = new Video();
			video.setVid(this.downloadInfo.videoId);
			video.setTitle(this.downloadInfo.videoTitle);
		}
		fileUri = Uri.fromFile(new File(this.downloadInfo.mFileName)).toString();
		playMode = PlayMode.PLAYMODE_DOWNLOADINFO;
	}

	public boolean hasRealUrl=false;
	public PlaySource(Uri uri) {
		resetState();
		fileUri = uri.toString();
		playMode = PlayMode.PLAYMODE_FILE;
	}

	private String cachedTitle;

	public String getTitle(Context context) {
		// cachedTitle is returned only when it is non-empty; otherwise the title is worked out
		// again on every call.
		if (!TextUtils.isEmpty(cachedTitle)) {
			return cachedTitle;
		}
		String s = "";
		if (playMode == PlayMode.PLAYMODE_LIVE) {
			if (liveInfo != null) {
				s = liveInfo.getDisplayTitle();
				if (TextUtils.isEmpty(s)) {
					s = liveInfo.getTitle();
				}
			}

		} else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
			if (downloadInfo != null) {
				s = downloadInfo.mTitle;
			}

		} else if (playMode == PlayMode.PLAYMODE_CHANNEL) {
			// A video marked forceTitle supplies its own title; otherwise FavoritesDatabase builds
			// it from the channel and the video.
			if (video != null && video.forceTitle) {
				s = video.title;
			} else {
				s = FavoritesDatabase.getTitle(channelInfo, video);
			}
		} else if ("".equalsIgnoreCase(s) || getFileName() != null || fileUri != null) {
			s = getFileName();
			if ((s == null || s.length() <= 0) && fileUri != null) {
				s = fileUri.toString();
			}
			if (s != null) {
				int pos = s.lastIndexOf('/');
				if (pos > 0 && pos < s.length() - 1) {
					s = s.substring(pos + 1);
				}
			}
		}
		return s;
	}

	/**
	 * Clears the content fields and playback position, but leaves playMode, playFrom, stream
	 * fields, sourceList, autoPlay and sourceType as they were.
	 */
	void resetState() {
		channelInfo = null;
		video = null;
		liveInfo = null;
		downloadInfo = null;
		fileUri = null;
		videoList = null;

		playUri = null;
		position = 0;
		reset = false;
	}

	public boolean isDownload() {
		return playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null;
	}

	public boolean isLive() {
		return playMode == PlayMode.PLAYMODE_LIVE && liveInfo != null;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public boolean isPlayable() {
		// Because && binds tighter than ||, this holds for channel mode with a playUri, file mode
		// with a fileUri, or live mode with a liveInfo.
		if (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && playUri != null || getPlayMode() == PlayMode.PLAYMODE_FILE&&fileUri != null || getPlayMode() == PlayMode.PLAYMODE_LIVE && liveInfo != null) {
			return true;
		} else if (getPlayMode() == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null) {
			return downloadInfo.mFileName != null ? true : false;
		} else if (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && channelInfo != null && channelInfo instanceof ChannelListInfo) {
			return true;
		} else if (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && video != null && video.isEntertainment()) {
			return true;
		} else if (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && channelInfo != null && channelInfo.mIsCloudPlay) {
			return true;
		} else if (getPlayMode() == PlayMode.PLAYMODE_CHANNEL && channelInfo != null && channelInfo.mIsTribeCloudPlay) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both sources must share a mode, then they match by live id, by file name ignoring case, by
	 * vid, or by fileUri. For example, two channel sources whose videos both have vid 42 are equal
	 * even if their channels differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof PlaySource) {
			PlaySource another = (PlaySource) o;
			if (another.getPlayMode() == playMode) {
				if (isLive() && another.isLive() && liveInfo.getId() == another.liveInfo.getId()) {
					return true;
				} else if (isDownload() && another.isDownload()
						&& downloadInfo.mFileName.equalsIgnoreCase(another.downloadInfo.mFileName)) {
					return true;
				} else if (hasVid() && another.hasVid() && video.getVid() == another.video.getVid()) {
					return true;
				} else if (isLocalFile() && another.isLocalFile() && fileUri.equals(another.fileUri)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Download mode counts as local even when downloadInfo is null.
	 */
	public boolean isLocalFile() {
		return (playMode == PlayMode.PLAYMODE_FILE && fileUri != null) || playMode == PlayMode.PLAYMODE_DOWNLOADINFO;
	}

	public String getFilePath() {
		if (playMode == PlayMode.PLAYMODE_FILE && fileUri != null)
			return fileUri;
		else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null)
			return downloadInfo.mFileName;
		return null;
	}

	public String getFileName() {
		if (playMode == PlayMode.PLAYMODE_FILE && fileUri != null) {
			return Uri.parse(fileUri).getLastPathSegment();
		} else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO && downloadInfo != null) {
			return Uri.parse(downloadInfo.mFileName).getLastPathSegment();
		}
		return null;
	}

	public boolean hasVid() {
		return video != null && video.getVid() != 0;
	}

	public boolean hasVideoList() {
		return videoList != null;
	}

	public List<Video> getVideoList() {
		return videoList;
	}

	/**
	 * Returns the entry that follows the current vid in the source's own videoList, or else in a
	 * list-type channel's list. For vids [10, 20, 30], current 20 gives 30, and current 30 or an
	 * absent vid gives null.
	 */
	public Video getNextVideo() {
		if (playMode == PlayMode.PLAYMODE_LIVE) {
			return null;
		}
		if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
			return null;
		}
		if (hasVid()) {
			List<Video> _videoList = null;
			if (hasVideoList()) {
				_videoList = getVideoList();
			} else if (channelInfo != null && channelInfo instanceof ChannelListInfo) {
				_videoList = ((ChannelListInfo) channelInfo).getVideoList();
			} else {
				return null;
			}

			boolean check = false;
			for (Video hV : _videoList) {
				if (check) {
					return hV;
				}
				// Entries with vid 0 never match, so they cannot mark the current position.
				if (hV.getVid() != 0 && hV.getVid() == video.getVid()) {
					check = true;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Anything without a vid, and qudian and download modes, counts as last.
	 */
	public boolean isLastVideo() {
		if (playMode == PlayMode.PLAYMODE_QUDIAN) {
			return true;
		} else if (playMode == PlayMode.PLAYMODE_DOWNLOADINFO) {
			return true;
		} else if (hasVid()) {
			// Counts as last unless the channel list shows a later entry
			boolean checkListRelation = true;
			if (hasVideoList()) {
				// A match at the end of the source's own list returns true at once; otherwise the
				// channel list below still decides.
				if (videoList.size() > 1 && videoList.get(videoList.size() - 1) != null
						&& videoList.get(videoList.size() - 1).vid == video.vid) {
					return true;
				}
			}

			if (channelInfo instanceof ChannelListInfo) {
				ChannelListInfo exInfo = (ChannelListInfo) channelInfo;
				if (hasVid() && exInfo.getVideoList().size() > 1) {
					Video lastVideo = exInfo.getVideoList().get(exInfo.getVideoList().size() - 1);
					{
						String playcode = video.getPlayCode();
						String lastPlayCode = lastVideo.getPlayCode();
						// Play codes are compared ignoring case, so current "ABC" against a last
						// entry "abc" counts as last. A virtual video falls back to comparing
						// non-zero vids.
						if (playcode.equalsIgnoreCase(lastPlayCode)) {
							checkListRelation = true;
						} else if (video.isVirtual()) {
							checkListRelation = lastVideo.getVid() != 0 && lastVideo.getVid() == video.getVid();
						} else {
							checkListRelation = false;
						}
					}
				}
			}
			return checkListRelation;
		}
		return true;
	}

	private int timeOffset = -1;

	/**
	 * Gives the milliseconds elapsed since the live program started, using whole seconds from
	 * ClockSync, so startTime is taken in milliseconds. At 1,000,000 s with startTime 999,990,000
	 * the result is 10,000. A future start returns 0, but timeOffset keeps the negative value.
	 */
	public int getDelay() {
		if (liveInfo != null && liveInfo.startTime != 0) {
			timeOffset = (int) (ClockSync.currentTimeSeconds() * 1000L - liveInfo.startTime);
			if (timeOffset >= 0)
				return timeOffset;
			else
				return 0;
		} else {
			timeOffset = 0;
		}
		return timeOffset;
	}
}
