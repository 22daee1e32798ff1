/*
 * Lets the user switch call recording on or off, then browse, play, annotate and delete the
 * recordings kept under callrecoder/voice on external storage. Four screens sit in one view
 * flipper at fixed indices: 0 settings, 1 recording list, 2 delete list, 3 player. Buttons and the
 * back key move between them by index. recordvoicedatalist is loaded once from file names and a
 * notes CSV and shared by every screen; the "sorttype" preference picks a flat, per-day or
 * per-contact adapter over it. The play item passes through ApplicationData, and one MediaPlayer
 * plus the isPlay flag drive playback, with a polling thread posting progress ticks to a
 * main-thread handler.
 */
package inde.android.callrecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.alteto.HodoADView;

import inde.android.bugfix.myViewFlipper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements OnCompletionListener {
	/**
	 * Notes file, kept in the callrecoder folder next to the voice folder; each line is
	 * "timestamp,note", appended by writenotetofile and read back by importnotelist.
	 */
	final String log_FILE = "notedata.csv";
	/**
	 * Maps a phone number as it appears in recording file names to a contact name; it must be
	 * filled before initilizeViews, because importvoicelist looks every file's number up in it.
	 */
	HashMap<String,String> mycontactshash;
	/**
	 * Display size in pixels, filled by getscreensize during onCreate.
	 */
	Point screensize;
	/**
	 * Player for the current play item, null when none is loaded: startplay creates it on first
	 * play, and onCompletion releases it and sets it back to null, so a non-null value is a
	 * prepared player that start() can resume.
	 */
	MediaPlayer mPlayer;
	/**
	 * True while the play button is in its playing state; the progress thread loops only while it
	 * is set, and a seek-bar drag resumes playback only when it is set.
	 */
	boolean isPlay = false;
	/**
	 * Every recording found on storage, in the reverse of LogData's natural order; all adapters
	 * wrap these same LogData objects, so flags such as del_show and del_selected set here show in
	 * whichever list displays them.
	 */
	ArrayList<LogData> recordvoicedatalist;
	
	/**
	 * Only one of the two ad views survives setupAd; the other is destroyed and set to null
	 * depending on the locale.
	 */
	private HodoADView hodoadView = null;
	private AdView googleadView = null;
	
	/**
	 * Contacts load before initilizeViews because building the list screen parses recording names
	 * against them; opening the activity also zeroes the "numofnewrecord" counter and clears the
	 * app's notifications.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mycontactshash = Utils.getMyContactsFromCursor(this);
        
		// get window size
        getscreensize();
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Editor editor = sp.edit();
        editor.putInt("numofnewrecord", 0);
        editor.commit();

        // cancelAll removes every notification posted by this app, not only recording ones.
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        
        initilizeViews();
		
		// init ad
    	setupAd();
	}
	
	/**
	 * The add order fixes the flipper indices that setDisplayedChild and onKeyDown rely on:
	 * settings 0, list 1, delete 2, player 3; reordering these lines would send every button to
	 * the wrong screen.
	 */
	private void initilizeViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myViewFlipper vf = (myViewFlipper)findViewById(R.id.main_vf);
		View settingview;
		View showlogdataview;
		View dellogdataview;
		View playingview;
		
		settingview = getsettingview(inflater, vf);
		showlogdataview = getshowlogdataview(inflater, vf);
		dellogdataview = getdellogdataview(inflater, vf);
		playingview = getplayingview(inflater, vf);
		
		vf.addView(settingview);
		vf.addView(showlogdataview);
		vf.addView(dellogdataview);
		vf.addView(playingview);
	}
	
	/**
	 * Builds the settings screen: a link to the recording list, the recorder on/off box restored
	 * from "recoder_status", a storage usage bar and the audio source choice restored from
	 * "audiosource".
	 */
	private View getsettingview(LayoutInflater inflater, myViewFlipper vf) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final myViewFlipper fvf = vf;
		LinearLayout vf_bodyview = (LinearLayout)inflater.inflate(R.layout.activity_setting, null);
		
		View myrecording = vf_bodyview.findViewById(R.id.setting_myrecording);
		myrecording.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fvf.setDisplayedChild(1);
			}});
		
		CheckBox enablerecoder = (CheckBox)vf_bodyview.findViewById(R.id.setting_enablerecoder);
		enablerecoder.setChecked(sp.getBoolean("recoder_status", false));
		if(enablerecoder.isChecked() != false) {
			((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setText(getResources().getString(R.string.recoder_status_enable));
			((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setTextColor(Color.GREEN);
			// With the stored status on, the service is started with no action, the same call that
			// checking the box makes, so reopening the app with recording enabled starts it again.
			recoderservice(null);
		}else {
			((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setText(getResources().getString(R.string.recoder_status_disable));
			((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setTextColor(Color.RED);
		}
		
		// sdcard status
		long[] sdsize = getsdcardsize();
		TextView sdcrad_text = (TextView)vf_bodyview.findViewById(R.id.setting_sdcrad_text);
		sdcrad_text.setText(getResources().getString(R.string.sdcard_total) + ":" + sdsize[0] + "MB" + "   " + getResources().getString(R.string.sdcard_avail) + ":" + sdsize[1] + "MB");
		// The bar's max is total MB and its progress is used MB (total minus available); both are
		// cast to int. Example: 16000 total and 400 available gives progress 15600 and a ratio of
		// 0.025.
		ProgressBar pbar = (ProgressBar)vf_bodyview.findViewById(R.id.setting_sdcrad_pbar);
		pbar.setMax((int)sdsize[0]);
		pbar.setProgress((int)(sdsize[0] - sdsize[1]));
		// Under 5 percent free the recorder is forced off. With a total of 0, the float division
		// gives NaN or infinity, neither of which is below 0.05, so that case leaves the box
		// usable.
		float ratioAvail = (float)sdsize[1] / (float)sdsize[0];
		if(ratioAvail < 0.05) {
			// The box is unchecked here before its change listener is attached, so recording left
			// on is switched off here: "stop" goes to the service and recoder_status is stored off.
			if(enablerecoder.isChecked() != false) {
				((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setText(getResources().getString(R.string.recoder_status_disable));
				((TextView)vf_bodyview.findViewById(R.id.setting_recoder_status)).setTextColor(Color.RED);
				recoderservice("stop");
				sp.edit().putBoolean("recoder_status", false).commit();
			}
			// Once disabled the box can't be turned back on; the free-space check runs again only
			// when this screen is rebuilt, that is when the activity is created again.
			enablerecoder.setChecked(false);
			enablerecoder.setEnabled(false);
		}	
		
		// Attached after the initial setChecked calls, so restoring or forcing the state above
		// doesn't fire it and send a duplicate start or stop.
		enablerecoder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked starts the service with no action, unchecked sends "stop"; the
				// preference is written after either branch, so "recoder_status" always matches
				// the box.
				if(isChecked != false) {
					((TextView)findViewById(R.id.setting_recoder_status)).setText(getResources().getString(R.string.recoder_status_enable));
					((TextView)findViewById(R.id.setting_recoder_status)).setTextColor(Color.GREEN);
					recoderservice(null);
				}else {
					((TextView)findViewById(R.id.setting_recoder_status)).setText(getResources().getString(R.string.recoder_status_disable));
					((TextView)findViewById(R.id.setting_recoder_status)).setTextColor(Color.GRAY);
					recoderservice("stop");
				}
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				Editor editor = sp.edit();
				editor.putBoolean("recoder_status", isChecked);
				editor.commit();
		    	
			}});
		
		RadioGroup audiosource = ((RadioGroup)vf_bodyview.findViewById(R.id.setting_audiosource));
		// The default is "MIC"; any stored value other than "mic" in any case checks the
		// voice-call button.
		String incall_audiosource = sp.getString("audiosource", "MIC");
		if (incall_audiosource.equalsIgnoreCase("MIC")) {
			audiosource.check(R.id.setting_audiosource_mic);
		}else {
			audiosource.check(R.id.setting_audiosource_voicecall);
		}
		
		audiosource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				Editor editor = sp.edit();
				// These are the only two values this screen ever writes to "audiosource".
				if(checkedId == R.id.setting_audiosource_mic){
					editor.putString("audiosource", "MIC");
				}else{
					editor.putString("audiosource", "VoiceCall");
				}
				editor.commit();
			}});
		
		return vf_bodyview;
	}

	/**
	 * Builds the list screen: back to settings, a delete button that opens the delete screen, a
	 * sort-type toggle and the list itself. It is also the only place that loads
	 * recordvoicedatalist, so it must run before any listener that reads the field.
	 */
	private View getshowlogdataview(LayoutInflater inflater, myViewFlipper vf) {
		final myViewFlipper fvf = vf;
		LinearLayout vf_bodyview = (LinearLayout)inflater.inflate(R.layout.activity_showlogdata, null);
		
		View showlogdata_back = vf_bodyview.findViewById(R.id.showlogdata_back);
		showlogdata_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fvf.setDisplayedChild(0);
			}});
		
		View showlogdata_del = vf_bodyview.findViewById(R.id.showlogdata_del);
		showlogdata_del.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Delete mode sets del_show on every recording before the delete list gets its
				// adapter.
				fvf.setDisplayedChild(2);
				for(LogData ld : recordvoicedatalist) {
					ld.setDel_show(true);
				}
		
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				AllLogDataArrayAdapter adapter;
				ListView showlogdata_lv = (ListView)findViewById(R.id.showlogdata_lv);
				// The delete list gets a new adapter of the same kind over the very item list the
				// shown adapter holds, so groups and their expanded state carry over. The casts
				// rely on the shown adapter matching the stored sorttype, which
				// change_showlogdata_lv and init_showlogdata_lv keep in step.
				int sorttype = sp.getInt("sorttype", 0);
				if(sorttype == 0) {
		        	List<LogData> logdata_items = ((AllLogDataArrayAdapter)showlogdata_lv.getAdapter()).items;
		        	adapter = new AllLogDataArrayAdapter(MainActivity.this, R.layout.logitem, logdata_items);
					updatedellogdataview(adapter);
		        }else if(sorttype == 1){
		        	List<DateLogData> date_items = ((DateLogDataArrayAdapter)showlogdata_lv.getAdapter()).items;
		        	DateLogDataArrayAdapter adapter1 = new DateLogDataArrayAdapter(MainActivity.this, R.layout.datelogitem, date_items);
					updatedellogdataview(adapter1);
		        	
		        }else{
		        	List<NameLogData> date_items = ((NameLogDataArrayAdapter)showlogdata_lv.getAdapter()).items;
		        	NameLogDataArrayAdapter adapter2 = new NameLogDataArrayAdapter(MainActivity.this, R.layout.namelogitem, date_items);
					updatedellogdataview(adapter2);
		        	
		        }
				
			}});
		
        // Loads the recordings from storage, then lets init_showlogdata_lv pick the adapter for
        // the stored sort type.
        recordvoicedatalist = importvoicelist();
        init_showlogdata_lv(recordvoicedatalist, vf_bodyview, vf);
		
		vf_bodyview.findViewById(R.id.showlogdata_sorttype).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				int sorttypelen = 3;
				// Cycles 0 → 1 → 2 → 0: flat list, grouped by day, grouped by contact. Example: a
				// stored 2 gives (2 + 1) % 3 = 0. The value is committed before
				// change_showlogdata_lv reads it back.
				int newpos = (sp.getInt("sorttype", 0) + 1) % sorttypelen;
				
				Editor editor = sp.edit();
				editor.putInt("sorttype", newpos);
				editor.commit();
				change_showlogdata_lv();
			}});
		return vf_bodyview;
	}

	/**
	 * Builds the delete screen: back leaves delete mode, select-all inverts the selection, and
	 * delete asks for confirmation of the selected recordings.
	 */
	private View getdellogdataview(LayoutInflater inflater, myViewFlipper vf) {
		final myViewFlipper fvf = vf;
		LinearLayout vf_bodyview = (LinearLayout)inflater.inflate(R.layout.activity_dellogdata, null);
		
		View dellogdata_back = vf_bodyview.findViewById(R.id.dellogdata_back);
		dellogdata_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clears del_show and del_selected on every recording so the next visit starts
				// with nothing selected; the back key in onKeyDown does the same.
				fvf.setDisplayedChild(1);
				for(LogData ld : recordvoicedatalist) {
					ld.setDel_show(false);
					ld.setDel_selected(false);
				}
			}});
		
		vf_bodyview.findViewById(R.id.dellogdata_selall).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// This inverts each recording's selection rather than selecting all. Example: with
				// 2 of 5 selected, one press leaves the other 3 selected.
				for(LogData ld : recordvoicedatalist) {
					ld.setDel_selected(!ld.isDel_selected());
				}
				
				AllLogDataArrayAdapter adapter;
				ListView dellogdata_lv = (ListView)findViewById(R.id.dellogdata_lv);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				// In the flat view the rows are the LogData themselves, so a redraw is enough. In
				// the grouped views each group's own del_selected is inverted too. An unknown sort
				// type falls through to case 0.
				switch(sp.getInt("sorttype", 0)) {
				default:
				case 0:
					adapter = (AllLogDataArrayAdapter)dellogdata_lv.getAdapter();
					adapter.notifyDataSetChanged();
					break;
				case 1:
					for(DateLogData dld : ((DateLogDataArrayAdapter)dellogdata_lv.getAdapter()).items) {
						dld.setDel_selected(!dld.isDel_selected());
					}
					((DateLogDataArrayAdapter)dellogdata_lv.getAdapter()).notifyDataSetChanged();
					break;
				case 2:
					for(NameLogData nld : ((NameLogDataArrayAdapter)dellogdata_lv.getAdapter()).items) {
						nld.setDel_selected(!nld.isDel_selected());
					}
					((NameLogDataArrayAdapter)dellogdata_lv.getAdapter()).notifyDataSetChanged();
					break;
				}
			}});
		
		
		vf_bodyview.findViewById(R.id.dellogdata_delete).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog lists what is selected at the moment it opens; nothing is deleted
				// until it is confirmed.
				dialog_delmultifile();
			}});
		
		return vf_bodyview;
	}
	
	/**
	 * The overload is chosen by the adapter's static type. The plain-list variant leaves no item
	 * click handler on the delete list.
	 */
	private void updatedellogdataview(AllLogDataArrayAdapter dellogdata_adapter) {
		final ListView dellogdata_lv = (ListView)findViewById(R.id.dellogdata_lv);
		dellogdata_lv.setAdapter(dellogdata_adapter);
		// The same ListView is reused by every variant, so a listener left by a grouped variant
		// has to be cleared here.
		dellogdata_lv.setOnItemClickListener(null);
	}
	
	/**
	 * In the delete list a tap on a day group flips its plus sign and redraws, as on the list
	 * screen; selection itself isn't changed by the tap.
	 */
	private void updatedellogdataview(DateLogDataArrayAdapter dellogdata_adapter) {
		ListView dellogdata_lv = (ListView)findViewById(R.id.dellogdata_lv);
		dellogdata_lv.setAdapter(dellogdata_adapter);
		dellogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        		DateLogData item = (DateLogData)parent.getItemAtPosition(position);
        		item.setPlussign(!item.isPlussign());
        		((ArrayAdapter<DateLogData>)parent.getAdapter()).notifyDataSetChanged();
        		Log.d("updatedellogdataview", "DateLogDataArrayAdapter onItemClick");
			}
		});
	}
	
	/**
	 * Same as the day variant, but for contact groups.
	 */
	private void updatedellogdataview(NameLogDataArrayAdapter dellogdata_adapter) {
		ListView dellogdata_lv = (ListView)findViewById(R.id.dellogdata_lv);
		dellogdata_lv.setAdapter(dellogdata_adapter);
		dellogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        		NameLogData item = (NameLogData)parent.getItemAtPosition(position);
        		item.setPlussign(!item.isPlussign());
        		((ArrayAdapter<NameLogData>)parent.getAdapter()).notifyDataSetChanged();
			}});
	}
	
	/**
	 * Builds the player screen. The recording it acts on is always ApplicationData's play item,
	 * which the list's item click sets before switching here.
	 */
	private View getplayingview(LayoutInflater inflater, myViewFlipper vf) {
		final myViewFlipper fvf = vf;
		LinearLayout vf_bodyview = (LinearLayout)inflater.inflate(R.layout.activity_playing, null);
		
		View playing_back = vf_bodyview.findViewById(R.id.playing_back);
		playing_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// onCompletion ignores its argument; calling it releases any player and resets the
				// controls, so leaving this screen always stops playback.
				onCompletion(null);
				fvf.setDisplayedChild(1);
			}});
		
		vf_bodyview.findViewById(R.id.playing_addnote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationData ad = (ApplicationData)getApplication();
				dialog_addnote(ad.getPlayitem());
			}});
		
		final TextView playing_playvoice_text = ((TextView)vf_bodyview.findViewById(R.id.playing_playvoice_text));
		vf_bodyview.findViewById(R.id.playing_playvoice).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips first: true starts or resumes the play item and shows "pause",
				// false pauses it. Pausing keeps mPlayer, so the next press resumes at the same
				// position through startplay's start() branch and starts a new progress thread.
				isPlay = !isPlay;
				if(isPlay) {
					ApplicationData ad = (ApplicationData)getApplication();
					playing_playvoice_text.setText(getResources().getString(R.string.pause));
					startplay(ad.getPlayitem());
				}
				else{
					stopplay();
					playing_playvoice_text.setText(getResources().getString(R.string.play));
				}
			}});
		
		SeekBar playvoice_progress = (SeekBar)vf_bodyview.findViewById(R.id.playing_playvoice_progress);
		playvoice_progress.setOnSeekBarChangeListener(new  OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing during the drag also stops progress_handle from moving the thumb,
				// because the handler only updates while the player is playing.
				if(mPlayer!=null)
					mPlayer.pause();
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in milliseconds because the bar's max is the duration, so it can be
				// passed straight to seekTo; only a recording that was playing resumes.
				if(mPlayer!=null) {
					int progress = seekBar.getProgress();
					mPlayer.seekTo(progress);
					if(isPlay)
						mPlayer.start();
				}
			}});
		
		// Asks for confirmation before deleting the play item's file.
		vf_bodyview.findViewById(R.id.playing_deletevoice).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationData ad = (ApplicationData)getApplication();
				dialog_deletevoice(ad.getPlayitem());
			}});
		
		return vf_bodyview;
	}
	
	/**
	 * Fills the player screen from the play item and does nothing when none is set. The seek bar's
	 * max becomes the duration in milliseconds, so its progress lines up with getCurrentPosition
	 * and seekTo.
	 */
	public void update_playingview() {
		LogData ld = ((ApplicationData)getApplication()).getPlayitem();
		if(ld != null){
			TextView playing_note = (TextView)findViewById(R.id.playing_note);
			playing_note.setText(ld.getNote());
			// Any non-null note, even an empty one, counts as present and takes the contact line's
			// color; only null shows the grey placeholder.
			if(ld.getNote() != null) {
				playing_note.setTextColor(((TextView)findViewById(R.id.playing_contact)).getCurrentTextColor());
				playing_note.setText(ld.getNote());
			}
			else {
				playing_note.setTextColor(Color.GRAY);
				playing_note.setText(getResources().getString(R.string.nonote));
			}
			((TextView)findViewById(R.id.playing_filename)).setText(getResources().getString(R.string.filename) + " : " + ld.getFilename());
			
			// CALLIN shows as incoming. Every other type shows as outgoing.
			if(ld.getType() == LogData.CALLIN) {
				((ImageView)findViewById(R.id.playing_calltype)).setImageDrawable(getResources().getDrawable(R.drawable.sym_call_incoming));
			}else {
				((ImageView)findViewById(R.id.playing_calltype)).setImageDrawable(getResources().getDrawable(R.drawable.sym_call_outgoing));
			}
			((TextView)findViewById(R.id.playing_contact)).setText(ld.getPhnumber());
			
			// Formats local time as year-MM-dd HH:mm:ss. Calendar.MONTH is zero-based, so MONTH 0
			// shows as "01".
			Calendar car = Calendar.getInstance();
			car.setTimeInMillis(ld.getTimestamp());
			
			String month = String.format("%02d", car.get(Calendar.MONTH) + 1);
			String day = String.format("%02d", car.get(Calendar.DAY_OF_MONTH));
			String hour = String.format("%02d", car.get(Calendar.HOUR_OF_DAY));
			String minute = String.format("%02d", car.get(Calendar.MINUTE));
			String second = String.format("%02d", car.get(Calendar.SECOND));
			
			String time = car.get(Calendar.YEAR) + "-" + month + "-"+ day +" " + hour +":"+ minute +":"+ second;
			((TextView)findViewById(R.id.playing_timestamp)).setText(time);
			
			String s_dura = Utils.getdurastring(ld.getDura());
			((TextView)findViewById(R.id.playing_dura)).setText(s_dura);
			
			((TextView)findViewById(R.id.playing_playvoice_currenttime)).setText("00:00:00");
			((SeekBar)findViewById(R.id.playing_playvoice_progress)).setMax(ld.getDura());
		}
	}
	
	/**
	 * Redraws the shown list without rebuilding it, for changes made in place on existing items
	 * such as a new note; the three cases differ only in the cast's type argument.
	 */
	private void refresh_showlogdata_lv() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		ListView showlogdata_lv = (ListView)findViewById(R.id.showlogdata_lv);
		switch(sp.getInt("sorttype", 0)) {
		default:
		case 0:
			((ArrayAdapter<LogData>)showlogdata_lv.getAdapter()).notifyDataSetChanged();
			break;
		case 1:
			((ArrayAdapter<DateLogData>)showlogdata_lv.getAdapter()).notifyDataSetChanged();
			break;
		case 2:
			((ArrayAdapter<NameLogData>)showlogdata_lv.getAdapter()).notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Rebuilds the shown list from recordvoicedatalist for the stored sort type and updates the
	 * sort label. It runs after a sort change or a deletion, when the groups must be recomputed,
	 * so each group's expanded state starts over.
	 */
	private void change_showlogdata_lv() { 
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
    	// The label array is indexed by the stored sort type, which the toggle keeps within 0 to
    	// 2.
    	String[] sortname = getResources().getStringArray(R.array.sorttype);
		((TextView)findViewById(R.id.showlogdata_sorttype)).setText(sortname[sp.getInt("sorttype", 0)]);
		
        ListView showlogdata_lv = (ListView)findViewById(R.id.showlogdata_lv);
        switch(sp.getInt("sorttype", 0)) {
        default:
        case 0:
        	AllLogDataArrayAdapter adapter = new AllLogDataArrayAdapter(MainActivity.this, R.layout.logitem, recordvoicedatalist);
			showlogdata_lv.setAdapter(adapter);
			// A tap sets the play item, fills the player screen and only then shows index 3, so
			// the screen never appears with the previous recording's details.
			showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					LogData item = (LogData)parent.getItemAtPosition(position);
					ApplicationData ad = (ApplicationData)getApplication();
					ad.setPlayitem(item);
					update_playingview();
					myViewFlipper vf = (myViewFlipper)findViewById(R.id.main_vf);
					vf.setDisplayedChild(3);
				}});
            break;
        case 1:
        	ArrayList<DateLogData> date_items = parseDateLogData(recordvoicedatalist);
        	DateLogDataArrayAdapter adapter1 = new DateLogDataArrayAdapter(MainActivity.this, R.layout.datelogitem, date_items);
        	showlogdata_lv.setAdapter(adapter1);
        	// Group rows don't play; a tap flips the group's plus sign and redraws.
        	showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            		DateLogData item = (DateLogData)parent.getItemAtPosition(position);
            		item.setPlussign(!item.isPlussign());
            		((ArrayAdapter<DateLogData>)parent.getAdapter()).notifyDataSetChanged();
				}
			});
            break;
            
        case 2:
        	ArrayList<NameLogData> name_items = parseNameLogData(recordvoicedatalist);
        	NameLogDataArrayAdapter adapter2 = new NameLogDataArrayAdapter(MainActivity.this, R.layout.namelogitem, name_items);
        	showlogdata_lv.setAdapter(adapter2);
        	showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            		NameLogData item = (NameLogData)parent.getItemAtPosition(position);
            		item.setPlussign(!item.isPlussign());
            		((ArrayAdapter<NameLogData>)parent.getAdapter()).notifyDataSetChanged();
				}
			});
            break;
        }
        // The empty view depends only on the recording count, not on the grouping.
        View showlogdata_empty_lv = findViewById(R.id.showlogdata_empty_lv);
        if(recordvoicedatalist.size() > 0)
        	showlogdata_empty_lv.setVisibility(View.GONE);
        else
        	showlogdata_empty_lv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does the same as change_showlogdata_lv but runs while the screen is being built. Because the
	 * screen isn't in the activity's view hierarchy yet, views are found through vf_bodyview and
	 * the flipper is passed in. The parameter shadows the field, which holds the same list at this
	 * point.
	 */
	private void init_showlogdata_lv(ArrayList<LogData> recordvoicedatalist, LinearLayout vf_bodyview, myViewFlipper vf) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String[] sortname = getResources().getStringArray(R.array.sorttype);
		((TextView)vf_bodyview.findViewById(R.id.showlogdata_sorttype)).setText(sortname[sp.getInt("sorttype", 0)]);
        
        final myViewFlipper fvf = vf;
        ListView showlogdata_lv = (ListView)vf_bodyview.findViewById(R.id.showlogdata_lv);
        switch(sp.getInt("sorttype", 0)) {
        default:
        case 0:
        	ArrayAdapter<LogData> adapter = new AllLogDataArrayAdapter(this, R.layout.logitem, recordvoicedatalist);
			showlogdata_lv.setAdapter(adapter);
			showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							LogData item = (LogData)parent.getItemAtPosition(position);
							ApplicationData ad = (ApplicationData)getApplication();
							ad.setPlayitem(item);
							update_playingview();
							fvf.setDisplayedChild(3);
						}});
            break;
        case 1:
        	ArrayList<DateLogData> date_items = parseDateLogData(recordvoicedatalist);
        	ArrayAdapter<DateLogData> adapter1 = new DateLogDataArrayAdapter(this, R.layout.datelogitem, date_items);
        	showlogdata_lv.setAdapter(adapter1);
        	showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	@Override
        		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            		DateLogData item = (DateLogData)parent.getItemAtPosition(position);
            		item.setPlussign(!item.isPlussign());
            		((ArrayAdapter<DateLogData>)parent.getAdapter()).notifyDataSetChanged();
            	}
        		});
            break;
            
        case 2:
        	ArrayList<NameLogData> name_items = parseNameLogData(recordvoicedatalist);
        	NameLogDataArrayAdapter adapter2 = new NameLogDataArrayAdapter(this, R.layout.namelogitem, name_items);
        	showlogdata_lv.setAdapter(adapter2);
        	showlogdata_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	@Override
        		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            		NameLogData item = (NameLogData)parent.getItemAtPosition(position);
            		item.setPlussign(!item.isPlussign());
            		((ArrayAdapter<NameLogData>)parent.getAdapter()).notifyDataSetChanged();
            	}
        		});
            break;
        }
        
        View showlogdata_empty_lv = vf_bodyview.findViewById(R.id.showlogdata_empty_lv);
        if(recordvoicedatalist.size() > 0)
        	showlogdata_empty_lv.setVisibility(View.GONE);
        else
        	showlogdata_empty_lv.setVisibility(View.VISIBLE);
        
	}
	
	/**
	 * The path is built as external storage + /callrecoder/voice/ + file name, the same folder
	 * importvoicelist scans.
	 */
	private void startplay(LogData playitem) {
    	File sdcard = Environment.getExternalStorageDirectory();
    	String fn = sdcard.getAbsolutePath() + "/callrecoder/voice/" + playitem.getFilename();
    	try {
    		// A null player means a fresh start: create it, register this activity for completion,
    		// prepare synchronously, then start. Otherwise the paused player resumes where it
    		// stopped.
    		if(mPlayer==null) {
	    		mPlayer = new MediaPlayer();
    	    	mPlayer.setOnCompletionListener(this);
    		    mPlayer.setDataSource(fn);
    		    mPlayer.prepare();
	    	    mPlayer.start();
    	    }else {
    	    	mPlayer.start();
    	    }
    	} catch (IOException e) {
    	    e.printStackTrace();
    	    // Releases the unprepared player and resets isPlay and the play controls.
    	    onCompletion(null);
    	    return;
    	}
    	// Polls once a second for as long as isPlay stays true. Setting isPlay false (via the play
    	// button or onCompletion) ends the loop within about a second. The player is only touched
    	// by the main-thread handler, which onCompletion's release can't race.
    	new Thread(new Runnable() {
    		@Override
			public void run() {
    			while(isPlay) {
    				// The message carries no data; it only wakes progress_handle on the main
    				// thread, which reads the position itself.
    				progress_handle.sendMessage(new Message());
    				try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				}
    				Log.d("MainActivity", "update play progress thread finish");
    			}
    		}).start();
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views and mPlayer. It does nothing unless the player is playing, so ticks that arrive during
	 * a pause or after release are ignored.
	 */
	private Handler progress_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg != null && mPlayer != null && mPlayer.isPlaying()) {
				((SeekBar)findViewById(R.id.playing_playvoice_progress)).setProgress(mPlayer.getCurrentPosition());
				
				// Splits milliseconds into hours, minutes and seconds. Example: 3725000 ms gives
				// 3725 s and 62 min, shown as "01:02:05".
				int millsec = mPlayer.getCurrentPosition();
				int allsec = millsec / 1000;
				int allminutes = allsec / 60;
				int hour = allminutes / 60;
				int minutes = allminutes % 60;
				int second = allsec % 60;
				String shour = String.format("%02d", hour);
				String sminute = String.format("%02d", minutes);
				String ssecond = String.format("%02d", second);
				((TextView)findViewById(R.id.playing_playvoice_currenttime)).setText(shour+":"+sminute+":"+ssecond);
			}
		};
	};
	
	/**
	 * Scans the voice folder, creating it if needed. A LogData is made only for names with exactly
	 * one dot and a base of exactly three underscore-separated parts: prefix, number, timestamp.
	 * Example: "o_555123_1000.amr" is outgoing, with number 555123 or its contact name and
	 * timestamp 1000. Any other file is skipped.
	 */
	private ArrayList<LogData> importvoicelist() {
		HashMap<Long, String> notelist = importnotelist();
		ArrayList<LogData> recordvoicedatalist = new ArrayList<LogData>();
    	File sdcard = Environment.getExternalStorageDirectory();
		File dir = new File(sdcard.getAbsolutePath() + "/callrecoder/voice");
    	dir.mkdirs();
		File[] files = dir.listFiles();
		// listFiles returns null when the folder can't be listed, and then the empty list is
		// returned.
		if(files != null){
			for(int i=0; i<files.length; i++) {
			    String filename = files[i].getName();
			    long filesize = files[i].length();
			    String[] fileParts = filename.split("\\.");
			    if(fileParts.length == 2) {
			    	String[] nameParts = fileParts[0].split("_");
			    	if(nameParts.length == 3) {
			    		LogData rvd = new LogData();
			    		rvd.setFilename(filename);
			    		rvd.setSizekb(filesize);
			    		// Only an "o" prefix, in either case, means outgoing (CALLOUT). Any other
			    		// prefix is treated as incoming (CALLIN), which update_playingview shows
			    		// with the incoming icon.
			    		if(nameParts[0].equalsIgnoreCase("o")) {
			    			rvd.setType(LogData.CALLOUT);
			    		}else {
			    			rvd.setType(LogData.CALLIN);
			    		}
			    		
			    		String name = mycontactshash.get(nameParts[1]);
			    		if(name != null)
			    			rvd.setPhnumber(name);
			    		else
			    			rvd.setPhnumber(nameParts[1]);
			    		
			    		// A third part that isn't a decimal number makes Long.parseLong throw
			    		// NumberFormatException, which this method doesn't catch.
			    		rvd.setTimestamp(Long.parseLong(nameParts[2]));
			    		
			    		// Notes are keyed only by timestamp, so two recordings with the same
			    		// timestamp show the same note.
			    		String note = notelist.get(rvd.getTimestamp());
			    		if(note != null)
			    			rvd.setNote(note);
			    		
			    		// Each file is prepared by a throwaway player just to read its duration,
			    		// which makes loading slower as files grow in number; getvoicedura gives 0
			    		// for a file it can't prepare.
			    		MediaPlayer mp = new MediaPlayer();
			    		int dura = getvoicedura(dir.getAbsolutePath() + "/" + filename, mp);
			    		mp.release();
			    		rvd.setDura(dura);
			    		
			    		recordvoicedatalist.add(rvd);
			    	}
			    }
			}
			Collections.sort(recordvoicedatalist, Collections.reverseOrder());
			return recordvoicedatalist;
		}else {
			return recordvoicedatalist;
		}
	}
	
	/**
	 * Groups recordings by local calendar day. Each recording is checked against every existing
	 * group, and groups appear in the order of their first recording. A group's hour, minute and
	 * second come from that first recording. Example: two recordings on the same day at 18:00 then
	 * 09:00 form one group stamped 18:00.
	 */
	private ArrayList<DateLogData> parseDateLogData(ArrayList<LogData> recordvoicedatalist) {
        ArrayList<DateLogData> date_items = new ArrayList<DateLogData>();
        Calendar car = Calendar.getInstance();
        for(LogData ld : recordvoicedatalist) {
        	long datetime = ld.getTimestamp();
        	car.setTimeInMillis(datetime);
        	
        	int year = car.get(Calendar.YEAR);
        	int month = car.get(Calendar.MONTH);
        	int day = car.get(Calendar.DAY_OF_MONTH);
        	int hour = car.get(Calendar.HOUR_OF_DAY);
        	int minute = car.get(Calendar.MINUTE);
        	int second = car.get(Calendar.SECOND);
        	boolean found = false;
        	// Matching uses year, zero-based month and day only; the time fields stored below
        	// don't affect grouping.
        	for(DateLogData dld : date_items) {
        		if(year == dld.getYear() && month == dld.getMonth() && day == dld.getDay()) {
        			dld.getLogdatalist().add(ld);
        			found = true;
        			break;
        		}
        	}
        	
        	if(!found) {
        		DateLogData dld = new DateLogData();
        		dld.setYear(year);
        		dld.setMonth(month);
        		dld.setDay(day);
        		dld.setHour(hour);
        		dld.setMinute(minute);
        		dld.setSecond(second);
        		dld.getLogdatalist().add(ld);
        		date_items.add(dld);
        	}
        }
        return date_items;
	}
	
	/**
	 * Groups by the shown name, the contact name or the raw number, ignoring case. The first
	 * spelling seen names the group. Example: "AB" then "ab" form one group called "AB".
	 */
	private ArrayList<NameLogData> parseNameLogData(ArrayList<LogData> recordvoicedatalist) {
        ArrayList<NameLogData> name_items = new ArrayList<NameLogData>();
        for(LogData ld : recordvoicedatalist) {
        	String name = ld.getPhnumber();
        	
        	boolean found = false;
        	for(NameLogData nld : name_items) {
        		if(nld.getName().equalsIgnoreCase(name)) {
        			nld.getLogdatalist().add(ld);
        			found = true;
        			break;
        		}
        	}
        	
        	if(!found) {
        		NameLogData nld = new NameLogData();
        		nld.setName(name);
        		nld.getLogdatalist().add(ld);
        		name_items.add(nld);
        	}
        }
        return name_items;
	}
	
	/**
	 * On confirmation, each listed recording is removed from the shared list and its file deleted,
	 * then the list screen is rebuilt. The dialog's adapter holds a snapshot taken when it opened,
	 * so later selection changes don't alter what gets deleted.
	 */
	protected void dialog_delmultifile() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_delmultifile, null);
		
		ListView dialog_delmultifile_lv = (ListView)layout.findViewById(R.id.dialog_delmultifile_lv);
		final AllLogDataArrayAdapter adapter = new AllLogDataArrayAdapter(this, R.layout.logitem, getdelselected_logdataitems());
		dialog_delmultifile_lv.setAdapter(adapter);
		
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
				File sdcard = Environment.getExternalStorageDirectory();
				for(LogData ld : adapter.items) {
					recordvoicedatalist.remove(ld);
					File fn = new File(sdcard.getAbsolutePath() + "/callrecoder/voice/" + ld.getFilename());
					fn.delete();
				}
				// Rebuilding groups the remaining recordings again; the delete list is then given
				// the adapter object that the list screen now shows, unlike the delete button,
				// which wraps the items in a new adapter.
				change_showlogdata_lv();
				
				AllLogDataArrayAdapter adapter;
		        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		        ListView showlogdata_lv = (ListView)findViewById(R.id.showlogdata_lv);
		        int sorttype = sp.getInt("sorttype", 0);
		        if(sorttype == 0) {
		        	adapter = (AllLogDataArrayAdapter)showlogdata_lv.getAdapter();
					updatedellogdataview(adapter);
		        }else if(sorttype == 1){
		        	DateLogDataArrayAdapter adapter1 = (DateLogDataArrayAdapter)showlogdata_lv.getAdapter();
					updatedellogdataview(adapter1);
		        }else{
		        	NameLogDataArrayAdapter adapter2 = (NameLogDataArrayAdapter)showlogdata_lv.getAdapter();
					updatedellogdataview(adapter2);
		        }
				
			}});
		
		builder.setTitle(getResources().getString(R.string.deletetitle));
		builder.setView(layout);
		builder.show();
	}
	
	/**
	 * Keeps the shared list's order; with nothing selected it returns an empty list and the dialog
	 * shows no rows.
	 */
	private List<LogData> getdelselected_logdataitems() {
		ArrayList<LogData> delselected_logdataitems = new ArrayList<LogData>();
		for(LogData ld : recordvoicedatalist) {
			if(ld.isDel_selected())
				delselected_logdataitems.add(ld);
		}
		return delselected_logdataitems;
	}

	/**
	 * On confirmation it deletes the file, releases the player, removes the item from the shared
	 * list, rebuilds the list screen and returns to it; the message is the deletemsg format filled
	 * with the file name.
	 */
	protected void dialog_deletevoice(final LogData ld) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LogData fld = ld;
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
				File sdcard = Environment.getExternalStorageDirectory();
				File fn = new File(sdcard.getAbsolutePath() + "/callrecoder/voice/" + fld.getFilename());
				fn.delete();
				// onCompletion acts on the mPlayer field whatever it is passed, so this call works
				// even when nothing is playing.
				MainActivity.this.onCompletion(mPlayer);
				
				recordvoicedatalist.remove(fld);
				change_showlogdata_lv();
				myViewFlipper vf = (myViewFlipper)findViewById(R.id.main_vf);
				vf.setDisplayedChild(1);
			}});
		
		builder.setTitle(getResources().getString(R.string.deletetitle));
		String para_deletemsg = getResources().getString(R.string.deletemsg);
		String deletemsg = String.format(para_deletemsg, ld.getFilename());
		builder.setMessage(deletemsg);
		builder.show();
	}
	
	/**
	 * The edit box starts with the current note. On confirm the note is set on the LogData and a
	 * new line is appended to the notes file, while older lines stay in it. On reload
	 * importnotelist keeps the last line for a timestamp, so the newest note wins.
	 */
	protected void dialog_addnote(final LogData ld) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_addnote, null);
		final LogData fld = ld;
		
		final EditText note = (EditText)layout.findViewById(R.id.dialog_addnote);
		note.setText(ld.getNote());
		builder.setPositiveButton(getResources().getString(R.string.addnote), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				fld.setNote(note.getText().toString());
				// Only the timestamp keys the note on disk, matching how importvoicelist looks
				// notes up.
				writenotetofile(fld.getTimestamp(), fld.getNote());
				TextView playing_note = (TextView)findViewById(R.id.playing_note);
				
				if(fld.getNote() != null) {
					playing_note.setTextColor(Color.WHITE);
					playing_note.setText(fld.getNote());
					refresh_showlogdata_lv();
				}
			}});
		
		builder.setView(layout);
		builder.show();
	}
	
	/**
	 * Back walks up the screens: settings finishes the activity, the list goes to settings, delete
	 * goes to the list and clears the delete flags, and the player stops playback and goes to the
	 * list. Other keys get the default handling, and a handled back press returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			myViewFlipper vf = (myViewFlipper)findViewById(R.id.main_vf);
			int curdisplayindex = vf.getDisplayedChild();
	        switch(curdisplayindex) {
	        case 0:
	        	finish();
	        	break;
	        case 1:
	        	vf.setDisplayedChild(0);
	        	break;
	        case 2:
	        	vf.setDisplayedChild(1);
	        	for(LogData ld : recordvoicedatalist) {
	        		ld.setDel_show(false);
	        		ld.setDel_selected(false);
	        	}
	        	break;
	        case 3:
	        	onCompletion(null);
	        	vf.setDisplayedChild(1);
	        	break;
	        default:
	        	result = super.onKeyDown(keyCode, event);
	    		break;
	        }
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
    }
	
	/**
	 * Returns {total, available} in whole megabytes, truncated. The long casts come before the
	 * multiplication so block size times count can't overflow int. Example: 4096-byte blocks ×
	 * 1000000 = 4096000000 bytes, which is 3906 MB.
	 */
	private long[] getsdcardsize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesTotal = (long)stat.getBlockSize() * stat.getBlockCount();
        long bytesAvailable = (long)stat.getBlockSize() * stat.getAvailableBlocks();
        long megTotal = bytesTotal / 1024 / 1024;
        long megAvailable = bytesAvailable / 1024 / 1024;
        return new long[]{megTotal, megAvailable};
	}
	
	/**
	 * With null only the service is started; otherwise the action is set on the intent (here
	 * "stop") and startService delivers it as a command.
	 */
	private void recoderservice(String action) {
		Intent it = new Intent(this, CallRecodeService.class);
		if(action != null)
			it.setAction(action);
		startService(it);
	}

	/**
	 * Returns the duration in milliseconds from a synchronously prepared player, or 0 after any of
	 * the caught exceptions. The duration is read before the finally block resets the player, and
	 * the reset leaves it ready for the caller to release.
	 */
	private int getvoicedura(String pathname, MediaPlayer mp) {
    	try {
    		mp.setDataSource(pathname);
    	    mp.prepare();
    	    int duration = mp.getDuration();
    	    return duration;
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}finally {
    		if(mp != null){
    			mp.reset();
    		}
    	}
    	return 0;
	}
	
	private void writenotetofile(long timestamp, String note) {
		File sdcard = Environment.getExternalStorageDirectory();
    	File dir = new File(sdcard.getAbsolutePath() + "/callrecoder");
    	dir.mkdirs();
    	File logdata_f = new File(dir,log_FILE);
    	BufferedWriter bw = null;
        try {
    		FileOutputStream fos;
            // Both branches end up appending: a missing file is created empty, so writing from its
            // start and appending give the same result.
            if (!logdata_f.exists()) {
            	fos = new FileOutputStream(logdata_f);
            }else {
            	fos = new FileOutputStream(logdata_f, true);
            }
            // Uses the default charset, the same one importnotelist reads with, so notes read back
            // the way they were written.
            bw = new BufferedWriter(new OutputStreamWriter(fos, Charset.defaultCharset()));
            bw.write(new StringBuilder().append(Long.toString(timestamp)).append(",").append(note).append("\n").toString());
    	} catch (FileNotFoundException ex) {
    		ex.printStackTrace();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
	    	try {
	    		bw.close();
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
    	}
	}
	
	/**
	 * Builds a map from timestamp to note. A missing notes file gives an empty map, and a line
	 * that doesn't parse is skipped on its own. A later line replaces an earlier one for the same
	 * timestamp.
	 */
	private HashMap<Long, String> importnotelist() {
		HashMap<Long, String> notelist = new HashMap<Long, String>();
		
		File sdcard = Environment.getExternalStorageDirectory();
    	File dir = new File(sdcard.getAbsolutePath() + "/callrecoder");
    	dir.mkdirs();
    	File logdata_f = new File(dir,log_FILE);
    	BufferedReader br = null;
    	try {
    		FileInputStream fis = new FileInputStream(logdata_f);
    		br = new BufferedReader(new InputStreamReader(fis, Charset.defaultCharset()));
    	    String line = null;
    	    while ((line = br.readLine()) != null) {
    	    	// The -1 limit keeps trailing empty fields. Example: "1000," splits to ["1000",
    	    	// ""] and stores an empty note, where a plain split would give one part and the
    	    	// line would be skipped when parts[1] throws.
    	    	String[] parts = line.split(",", -1);
    	    	try {
    		    	long timestamp = Long.parseLong(parts[0]);
    		    	String note = parts[1];
    		    	notelist.put(timestamp, note);
    	    	}catch (Exception e) {
    	    	}
    	    }
    	} catch (FileNotFoundException e) {
    	} catch (EOFException e) {
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
	    	try {
	    		br.close();
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
    	}
		return notelist;
	}

	private void getscreensize(){
		
		Display display = getWindowManager().getDefaultDisplay();
		screensize = new Point();
		// Display.getSize exists from API 13; older versions read width and height separately.
		if(Build.VERSION.SDK_INT >= 13) {
			display.getSize(screensize);
		}else {
			screensize.x = display.getWidth();
			screensize.y = display.getHeight();
		}
	}

	/**
	 * Pauses only and keeps the player, so startplay can resume from the same position.
	 */
	private void stopplay() {
		mPlayer.pause();
	}

	/**
	 * The player calls this at the end of a recording, and the activity calls it directly to stop
	 * playback; the argument is ignored. It releases the player and clears isPlay, which ends the
	 * progress thread, then resets the controls. With no player it does nothing, so a second call
	 * has no effect.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			isPlay = false;
			((TextView)findViewById(R.id.playing_playvoice_text)).setText(getResources().getString(R.string.play));
			((SeekBar)findViewById(R.id.playing_playvoice_progress)).setProgress(0);
			((TextView)findViewById(R.id.playing_playvoice_currenttime)).setText("00:00:00");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases a playing recording's player, which also ends the progress thread.
		onCompletion(null);
		super.onDestroy();
	}
	
	/**
	 * Picks the ad view from the default locale's country: "TW" in any case shows the HodoADView,
	 * and any other country loads the AdView. The unused view is hidden, destroyed and set to
	 * null, and the container view is hidden in both branches.
	 */
	private void setupAd() {
    	hodoadView = (HodoADView)findViewById(R.id.hodoadView);
		googleadView = (AdView)findViewById(R.id.googleadView);
		
		LinearLayout adonContainerView = (LinearLayout)findViewById(R.id.vponContainerView);
		
		Log.d("MainActivity", "Default Locale's country is " + Locale.getDefault().getCountry());
		String countrycode = Locale.getDefault().getCountry();
		if(countrycode.equalsIgnoreCase("TW")){
			Log.d("BodyMainActivity", "Locale is TAIWAN");
			googleadView.setVisibility(View.GONE);
			googleadView.destroy();
			googleadView = null;
			
			adonContainerView.setVisibility(View.GONE);
			hodoadView.setVisibility(View.VISIBLE);
			hodoadView.requestAD("YOUR_HODO_AD_ID");
		}else {
			Log.d("MainActivity", "Locale is OVERSEA");
			hodoadView.setVisibility(View.GONE);
			hodoadView.destroy();
			hodoadView = null;
			
	  		adonContainerView.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest();
			googleadView.setVisibility(View.VISIBLE);
			googleadView.loadAd(adRequest);
		}
    }
	
}
