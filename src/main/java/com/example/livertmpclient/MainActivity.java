/*
 * Drives one MagicModule from three buttons. The first publishes to the typed URL, the second
 * tears down, and the third toggles a user pause. Each publish tears down any previous module and
 * builds a new one. The activity lifecycle pauses and resumes it, keeping a user pause in place.
 */
package com.example.livertmpclient;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.deliver.RTMPDeliver;

public class MainActivity extends Activity {

	private Activity activity;
	private FrameLayout container = null;
	private MagicModule magicModule = null;
	boolean previewPaused = false;
	EditText urlInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		container = (FrameLayout) findViewById(R.id.frameContainer);
		activity = this;
		urlInput = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The URL is stored in the static RTMPDeliver.url and then passed to startPublish.
				RTMPDeliver.url = urlInput.getText().toString();
				if (magicModule != null) {
					magicModule.stop();
					magicModule.removeViews();
				}
				previewPaused = false;
				// MagicModule rounds the 540 width to 544; the two -1 arguments are not read by
				// its constructor.
				magicModule = new MagicModule(activity, container, -1, -1, 540, 960, 1500, new MagicModule.IStatusCallbak() {

					@Override
					public void onRtmpStatus(int arg0) {
						Log.i("=====>111111", "OnRtmpStatus" + arg0);
						// This is called from DeliverThread's worker thread. Any status other than
						// CONNECTED, meaning connect or send failure, tears the module down.
						if (arg0 != MagicModule.STATUS_CONNECTED) {
							magicModule.stop();
							magicModule.removeViews();
						}
					}

					@Override
					public void onMediaStatus(int arg0) {
						Log.i("=====>222222", "OnMediaStatus" + arg0);
					}
				});
				magicModule.setFps(20);
				magicModule.startPublish(RTMPDeliver.url);
				
			}
			
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				urlInput.setText("rtmp://192.168.83.79:1935/live/video1");
				// Does nothing if pressed before button1 has created magicModule.
				if (magicModule == null) {
					return;
				}
				magicModule.stop();
				magicModule.removeViews();
			}
			
		});
		findViewById(R.id.button3).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The result is discarded; the flag toggles and the module is paused or resumed.
				if (magicModule == null) {
					return;
				}
				magicModule.isDisplayStopped();
				// previewPaused records the user's choice so onResume does not undo it.
				previewPaused = !previewPaused;
				if (previewPaused) {
					magicModule.pause();
				} else {
					magicModule.resume();
				}
				
			}
			
		});
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (magicModule != null) {
			// reset stops the display, the encoder and publishing without removing the views.
			magicModule.reset();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause() {
		super.onPause();
        if (magicModule != null) {
        	magicModule.pause();
        }
	}

	@Override
    protected void onResume() {
		super.onResume();
		
        // Resumes only if the user has not paused the preview with button3.
        if (magicModule != null && !previewPaused) {
        	magicModule.resume();
        }
	}
	
	
}
