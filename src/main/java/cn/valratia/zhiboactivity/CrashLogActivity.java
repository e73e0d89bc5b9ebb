/*
 * Displays a crash log. On creation it takes a file path from the launching intent's
 * "currentCrashFile" extra, reads that file as UTF-8 text through FileUtils and puts the whole
 * text into the layout's crash log TextView.
 */
package cn.valratia.zhiboactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboutil.FileUtils;

public class CrashLogActivity extends ActionBarActivity {
	/**
	 * Path of the log to show; it keeps the empty-string default only when getIntent() returns
	 * null.
	 */
	String file="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			this.file=intent.getStringExtra("currentCrashFile");
		}
		this.setContentView(R.layout.activity_crash_log);
		this.setTitle("CrashLog");
		TextView mCrashLog=(TextView)this.findViewById(R.id.crashlog);
		mCrashLog.setText(FileUtils.readFile(this.file, "utf-8"));
	}
}
