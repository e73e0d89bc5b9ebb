/*
 * Settings page: shows the local user id and the cache size, opens sub-pages in the host activity,
 * clears the cache and logs out. Sizing and deleting run as AsyncTasks on a "valraTia" folder
 * under external storage or the package path. Both tasks write storeCount and refresh
 * tv_zhibo_set_m on the main thread. Title-bar views belong to the host activity; initVars finds
 * them through it and onResume sets them. onCreateView caches the host before initVars, which
 * starts the one-time size computation.
 */
package cn.valratia.zhibofragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilFile;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhiboactivity.ZhiboWelcomeActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ZhiboSetFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout set_main, set_huan, set_us, set_tui;
    private ZhiboSetActivity setActivity;
    private View view;
    private TextView tv_baocun, tv_cancle,tv_zhibo_set_id;
    private ImageView iv_zhibo_set_back;
    private ZhiboSetMainFragment mainFragment;
    private ZhiboGongNengFragment gongFragment;
    private ZhiboUsFragment usFragment;
    private TextView tv_zhibo_set_m;
    /**
     * Ensures the size task starts at most once per fragment instance, even when onCreateView runs
     * again for a recreated view.
     */
    private boolean hasComputeStore;
    private Dialog mCleandialog;
    /**
     * Formatted cache size text; written on the background thread by ComputeStoreTask and reset to
     * zero after a clean.
     */
    private String storeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.zhibo_set_frag, container, false);
        // The cast requires the host to be ZhiboSetActivity; initVars reads its title-bar views
        // through this reference.
        setActivity = (ZhiboSetActivity) getActivity();
        initVars();
        return view;
    }

    private void initVars() {
        if (setActivity != null) {
            tv_baocun = (TextView) setActivity.findViewById(R.id.tv_baocun);
            tv_cancle = (TextView) setActivity.findViewById(R.id.tv_cancle);
            iv_zhibo_set_back = (ImageView) setActivity.findViewById(R.id.iv_zhibo_set_back);
        }
        set_main = (RelativeLayout) view.findViewById(R.id.zhibo_set_main);
        set_huan = (RelativeLayout) view.findViewById(R.id.zhibo_set_huan);
        set_us = (RelativeLayout) view.findViewById(R.id.zhibo_set_us);
        set_tui = (RelativeLayout) view.findViewById(R.id.zhibo_set_tui);
        tv_zhibo_set_id = (TextView) view.findViewById(R.id.tv_zhibo_set_id);
        tv_zhibo_set_m = (TextView) view.findViewById(R.id.tv_zhibo_set_m);
        // Sub-page fragments are created once and the same instances are handed to the host on
        // every later click.
        if (mainFragment == null) {
            mainFragment = new ZhiboSetMainFragment();
        }
        if (gongFragment == null) {
            gongFragment = new ZhiboGongNengFragment();
        }
        if (usFragment == null) {
            usFragment = new ZhiboUsFragment();
        }
        set_main.setOnClickListener(this);
        set_huan.setOnClickListener(this);
        set_us.setOnClickListener(this);
        set_tui.setOnClickListener(this);
        tv_zhibo_set_id.setOnClickListener(this);
        tv_zhibo_set_id.setText(AppKernelManager.localUserInfo.getAiUserId()+"");
        syncComputeStoreCount();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhibo_set_main:
                setActivity=(ZhiboSetActivity)getActivity();
                setActivity.initFragmentAddback(mainFragment);
                break;
            case R.id.zhibo_set_huan:
                    // A new task is built per click because an AsyncTask instance can execute only
                    // once.
                    new HandCleanTask(getActivity()).execute();
                break;
            case R.id.zhibo_set_us:
                setActivity=(ZhiboSetActivity)getActivity();
                setActivity.initFragmentAddback(usFragment);
                break;
            case R.id.zhibo_set_tui:
                // Logout runs only when local user info exists; the image memory cache is cleared
                // before the welcome screen starts.
                if(AppKernelManager.localUserInfo!=null){
                    LogicCenter.getInstance().Logout();
                    ImageLoader.getInstance().clearMemoryCache();
                    restartApplication();
                }
                break;
        }
    }

    private void restartApplication() {
        // Only starts the welcome screen; no activity is finished here.
        Intent intent = new Intent(getActivity(), ZhiboWelcomeActivity.class);
        startActivity(intent);
    }
    /**
     * 后台统计缓存大小
     * */
    private synchronized void syncComputeStoreCount() {
        // The flag is set after execute returns, and the method is synchronized so concurrent
        // callers cannot both pass the check.
        if (!hasComputeStore) {
            new ComputeStoreTask(getActivity()).execute();
            hasComputeStore = true;
        }
    }

    /**
     * @fn 判断SD卡是否可写
     */
    public boolean isSDCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Builds a path under external storage when it is mounted, and under Constant.packagePath when
     * it is not. Example: "valraTia" becomes "<external root>/valraTia".
     */
    private String getDefaultFolderPath(String strFile) {
        String folderUrl;
        //如果sd卡可以写的情况下，使用sd卡做存储，
        if (isSDCardWritable()) {
            String pathFile = Environment.getExternalStorageDirectory().getAbsolutePath();
            folderUrl = pathFile + File.separator + strFile;
        } else {  //sd卡不可写或者不存在的情况下，使用包名的文件夹做存储
            // sd卡不可用时 ，选择的项目目录
            folderUrl = Constant.packagePath+ File.separator + strFile;
        }
        return folderUrl;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((TextView)getActivity().findViewById(R.id.tv_zhibo_set_title)).setText("设置");
        iv_zhibo_set_back.setVisibility(View.VISIBLE);
        tv_baocun.setVisibility(View.GONE);
        tv_cancle.setVisibility(View.GONE);
    }

    class HandCleanTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        public HandCleanTask(Context context) {
            this.context = context;
        }
        @Override
        protected Integer doInBackground(Void... params) {
            // Deletes the same folder that ComputeStoreTask measures, so the label can be set to
            // zero afterwards without recomputing.
            File file = new File(getDefaultFolderPath("valraTia"));
            UtilFile.DeleteFile(file);
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // doInBackground always returns 1, so this branch runs once the delete finishes,
            // unless the user has left the settings page by then.
            if (1 == result && isAdded()) {
                // The dialog is built once and reused on later cleans.
                if (mCleandialog == null) {
                    View viewDia = LayoutInflater.from(getActivity()).inflate(R.layout.zhibo_qingli_dialog, null);
                    //设置 mCleandialog 样式
                    mCleandialog = new AlertDialog.Builder(getActivity(), R.style.dialog1).create();
                    //显示自定义对话框
                    mCleandialog.show();
                    //将自定义的布局放到对话框中显示
                    mCleandialog.setContentView(viewDia);
                    //取消背景变暗
                    Window windw = mCleandialog.getWindow();
                    WindowManager.LayoutParams params = windw.getAttributes();
                    params.dimAmount =0.0f;
                    windw.setAttributes(params);
                    //设置要显示的大小
                    mCleandialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The label is reset directly rather than by running ComputeStoreTask again.
                storeCount = "0.0MB";
                tv_zhibo_set_m.setText(storeCount);
                // The dialog is dismissed from the Timer's own thread one second later.
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mCleandialog.dismiss(); //取消弹出框
                    }
                }, 1000);  //1秒后自动取消
            }
            super.onPostExecute(result);
        }
    }
    class ComputeStoreTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        ComputeStoreTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            File file = new File(getDefaultFolderPath("valraTia"));
            try {
                // On an exception storeCount keeps its previous value, which is null before the
                // first success.
                storeCount=UtilFile.FormetFileSize(UtilFile.computeFolderSize(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns 1 only when there is size text to show, else 0.
            return (null != storeCount && storeCount.length() > 0) ? 1 : 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // On 0 the label keeps whatever text it already had.
            if (integer == 1) {
                tv_zhibo_set_m.setText(storeCount);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
