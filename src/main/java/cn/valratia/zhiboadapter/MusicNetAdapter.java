/*
 * Binds a list of Music entries to rows of R.layout.item_music and passes taps to a
 * MyMusicOnClickListener. getView keeps one ViewHolder and one OnClick for each inflated row, and
 * each bind points that OnClick at the current position, progress bar and button. The button icon
 * depends on whether a file named after the song id exists under Settings.MUSICPATH. The static
 * path helpers do the same disk lookup for song and lyric files, so other code can use them
 * without an adapter.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.util.Settings;
import cn.valratia.zhiboentity.Music;
import cn.valratia.zhiboui.RoundProgressBar;

import com.lidroid.xutils.DbUtils;
import com.player.utils.MyDbXUtils;

import java.io.File;
import java.util.List;

public class MusicNetAdapter extends BaseAdapter {
	private Context context;
	private List<Music> musicList;
	/**
	 * Static, so each adapter constructed replaces it with the handle MyDbXUtils returns for
	 * music.db.
	 */
	public static DbUtils mDbUtils = null;
	private MyMusicOnClickListener mListener;


	public MusicNetAdapter(Context con, List<Music> list) {
		this.context = con;
		this.musicList = list;
		mDbUtils = MyDbXUtils.getMusicDbUtils(context,"music.db");

	}

	@Override
	public int getCount() {

		return musicList.size();
	}

	@Override
	public Music getItem(int position) {

		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Music music = getItem(position);
		ViewHolder viewHolder = null;
		OnClick onClick = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_music, null);
			viewHolder.tv_music_name = (TextView) convertView
					.findViewById(R.id.tv_music_name);
			viewHolder.tv_music_artist = (TextView) convertView
					.findViewById(R.id.tv_music_artist);
			viewHolder.iv_btn = (ImageView) convertView
					.findViewById(R.id.iv_btn);
			viewHolder.mRoundProgressBar = (RoundProgressBar) convertView
					.findViewById(R.id.roundProgressBar);
			viewHolder.rela_music = (RelativeLayout) convertView
					.findViewById(R.id.rela_music);
			onClick = new OnClick();
			viewHolder.iv_btn.setOnClickListener(onClick);
			viewHolder.rela_music.setOnClickListener(onClick);
			convertView.setTag(viewHolder);
			convertView.setTag(viewHolder.iv_btn.getId(), onClick);
			convertView.setTag(viewHolder.rela_music.getId(), onClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Both keyed tags hold the same OnClick object, so either lookup returns it.
			onClick = (OnClick) convertView.getTag(viewHolder.iv_btn.getId());
			onClick = (OnClick) convertView.getTag(viewHolder.rela_music
					.getId());
		}

		viewHolder.tv_music_artist.setText(music.getArtist());
		viewHolder.tv_music_name.setText(music.getName());
		// The OnClick outlives any single bind, so these setters must run on every call. Otherwise
		// a recycled row would report the position and widgets of the song it showed before.
		onClick.setPosition(position);
		onClick.setProgressBar(viewHolder.mRoundProgressBar);
		onClick.setImageView(viewHolder.iv_btn);
		viewHolder.iv_btn.setBackgroundResource(getIfHasLocalMusic(music)?R.drawable.zhibo_zbrz_music_play:R.drawable.zhibo_zbrz_music_down);

		return convertView;
	}
	/**
	 * Returns false for null or when the music folder is absent; otherwise true exactly when
	 * getMusicLocalPath finds the file.
	 */
	public static boolean getIfHasLocalMusic(Music music)
	{
		boolean bHasMusicFile = false;
		if (music==null) {
			return bHasMusicFile;
		}
		File file = new File(Settings.MUSICPATH);
		if (file.exists()) {
			if (getMusicLocalPath(music)!=null) {
				bHasMusicFile = true;
			}
		}
		return bHasMusicFile;
	}
	/**
	 * Scans the folder listing for a plain file named songid + ".mp4". For song id 42 that is
	 * "42.mp4", and the result is Settings.MUSICPATH + "/42.mp4". Directories with that name are
	 * skipped, and null means not found.
	 */
	public static String getMusicLocalPath(Music m)
	{
		File file = new File(Settings.MUSICPATH);
		if (m == null) {
			return null;
		}
		File[] tempList = file.listFiles();
		// the music directory may be missing or unreadable
		if (tempList == null) {
			return null;
		}
		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isFile()
					&& tempList[i].getName().equals(m.getSongid()+".mp4")) {
				String filename = Settings.MUSICPATH + "/" + m.getSongid()+".mp4";
				return filename;
			}
		}
		return null;
	}
	/**
	 * Same scan in Settings.LRCPATH, accepting songid + ".mdm" or songid + ".rar". The first match
	 * in listing order wins, and File.listFiles gives no order, so with both files present either
	 * path may come back.
	 */
	public static String getLrcLocalPath(Music m)
	{
		File file = new File(Settings.LRCPATH);
		if (m == null) {
			return null;
		}
		File[] tempList = file.listFiles();
		// the lyrics directory may be missing or unreadable
		if (tempList == null) {
			return null;
		}
		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isFile()
					&& tempList[i].getName().equals(m.getSongid()+".mdm")) {
				String filename = Settings.LRCPATH + "/" + m.getSongid()+".mdm";
				return filename;
			}else if (tempList[i].isFile()
					&& tempList[i].getName().equals(m.getSongid()+".rar")) {
				String filename = Settings.LRCPATH + "/" + m.getSongid()+".rar";
				return filename;
			}
		}
		return null;
	}

	public void clearOtherMusicStatic(Music m) {
		for (int i = 0; i < musicList.size(); i++) {
			if (m.getSongid() == musicList.get(i).getSongid()) {
			} else {
			}
		}
	}
	class OnClick implements View.OnClickListener {
		int position;
		ImageView iv_btn;
		RoundProgressBar ProgressBar;

		public OnClick() {

		}

		public void setPosition(int position) {
			this.position = position;
		}
		public void setImageView(ImageView iv) {
			this.iv_btn=iv;
		}

		/**
		 * The bar gets a 0..100 range and is made non-clickable so it does not take the tap
		 * itself.
		 */
		public void setProgressBar(RoundProgressBar pBar) {
			this.ProgressBar = pBar;
			this.ProgressBar.setMax(100);
			this.ProgressBar.setClickable(false);
		}

		@Override
		public void onClick(View v) {
			Log.d("musicAdapter", "position="+position);
			if (mListener != null){
				mListener.musicOnclick(v, position, ProgressBar, iv_btn);
			}
			
		}

	}
	public MyMusicOnClickListener getMyMusicOnClickListener() {
		return mListener;
	}

	public void setMyMusicOnClickListener(MyMusicOnClickListener mListener) {
		this.mListener = mListener;
	}
	public interface MyMusicOnClickListener {
		void musicOnclick(View v, int position, RoundProgressBar progressBar, ImageView iv);
	}
	static class ViewHolder {
		TextView tv_music_name, tv_music_artist;
		ImageView iv_btn;
		RoundProgressBar mRoundProgressBar;
		RelativeLayout rela_music;
	}
	public List<Music> getMusicList() {
		return musicList;
	}
	public void setMusicList(List<Music> musicList) {
		this.musicList = musicList;
	}

}
