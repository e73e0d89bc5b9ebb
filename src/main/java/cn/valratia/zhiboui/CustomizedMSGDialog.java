/*
 * Shows a full-width, top-anchored dialog where the user picks one of four message options and
 * types up to 100 characters, then sends them as a system-note request to a single user. The
 * layout is inflated once, in the constructor. showForUser stores the target id, wires the views
 * and listeners through initViews, and then shows the dialog. A text watcher copies the input into
 * reportContent and the character counter, and selectType keeps the four option icons in step with
 * selectedType. The send button reads both values, builds the request, serializes it with Gson and
 * hands it to the shared CRS client.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.crs.req.CRSSendSysNoteRQ;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import cn.valratia.R;

public class CustomizedMSGDialog extends Dialog{




    private LinearLayout contentView;
    private Context context;

    private RelativeLayout optionLayout1,optionLayout2,optionLayout3,optionLayout4;

    private ImageView optionIcon1,optionIcon2,optionIcon3,optionIcon4;

    private EditText reportEditText;

    private View [] optionViews;

    private Gson gson;

    private TextView countText;

    private ImageView dismissView;

    private Button reportButton;

    /**
     * Latest text read from the edit box by the watcher; the send button tests it for emptiness,
     * so it is only accurate while the watcher is attached.
     */
    private String reportContent = "";

    /**
     * Code placed in the request, already remapped by selectType, so it is not always the index of
     * the highlighted option.
     */
    private int selectedType = 0;

    /**
     * Recipient of the message, set by showForUser; a value of zero or below makes the send button
     * show an error toast instead of sending.
     */
    private long targetUserId;

    /**
     * initViews casts the context to Activity to read the screen size, so the context must be an
     * Activity.
     */
    public CustomizedMSGDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        if(contentView == null){
            contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.zhibo_pop_faxiaoxi,null);
        }
        setContentView(contentView);
        gson = new Gson();
    }

    /**
     * Runs on every showForUser call: it looks up the views, attaches the listeners, resets the
     * selection to option 0, clears the text and then sizes the window.
     */
    private void initViews(){

        setCanceledOnTouchOutside(true);
        optionLayout1 = (RelativeLayout) contentView.findViewById(R.id.xiaoxi_rl_1);
        optionLayout2 = (RelativeLayout) contentView.findViewById(R.id.xiaoxi_rl_2);
        optionLayout3 = (RelativeLayout) contentView.findViewById(R.id.xiaoxi_rl_3);
        optionLayout4 = (RelativeLayout) contentView.findViewById(R.id.xiaoxi_rl_4);
        optionIcon1 = (ImageView) contentView.findViewById(R.id.xiaoxi_imageView1);
        optionIcon2 = (ImageView) contentView.findViewById(R.id.xiaoxi_imageView2);
        optionIcon3 = (ImageView) contentView.findViewById(R.id.xiaoxi_imageView3);
        optionIcon4 = (ImageView) contentView.findViewById(R.id.xiaoxi_imageView4);
        reportEditText = (EditText) contentView.findViewById(R.id.et_report);
        countText = (TextView) contentView.findViewById(R.id.tv_count);
        dismissView = (ImageView) contentView.findViewById(R.id.tv_dimiss);
        reportButton = (Button) contentView.findViewById(R.id.tv_report_view);

        // Index i of this array matches the layout whose click listener calls selectType(i), so
        // selectType can highlight by position.
        optionViews = new View[]{optionIcon1,optionIcon2,optionIcon3,optionIcon4};

        setListeners();

        selectType(0);
        // Clearing the text fires the watcher, so reportContent becomes empty and the counter
        // shows 0 followed by the limit suffix.
        reportEditText.setText("");

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // Display.getWidth gives the screen width in pixels; making the window that wide with top
        // gravity lets the panel span the full width of the screen.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(lp);

    }

    private void setListeners() {

        optionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(0);
            }
        });

        optionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });

        optionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(2);
            }
        });

        optionLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(3);
            }
        });


        reportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The counter is the current length plus a suffix string, so 12 characters show
                // "12" followed by that suffix; the length is not capped here and the limit is
                // only enforced on send.
                countText.setText(reportEditText.getText().length()+context.getString(R.string.zishu_100));
                reportContent = reportEditText.getText().toString();
            }
        });

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CustomizedMSGDialog.this != null && CustomizedMSGDialog.this.isShowing()){
                    dismiss();
                }
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: over-length first, then empty text or an out-of-range type.
                // For example, 101 characters are rejected with the length toast even when an
                // option is chosen.
                if(reportEditText.getText().length() > 100)
                {
                    ZhiboUIUtils.showToast(context.getString(R.string.faxiaoxi_long));
                }
                else if(TextUtils.isEmpty(reportContent) || selectedType < 0 || selectedType > 3)
                {
                    ZhiboUIUtils.showToast(context.getString(R.string.faxiaoxi_shuru));
                }
                else
                {
                    if(CustomizedMSGDialog.this != null && CustomizedMSGDialog.this.isShowing()){
                        // The request takes a list of recipients; here it holds only targetUserId.
                        long [] userlist = new long[1];
                        userlist[0] = targetUserId;
                        CRSSendSysNoteRQ sendSysNoteRQ = new CRSSendSysNoteRQ(8,selectedType,reportEditText.getText().toString(),userlist,AppKernelManager.localUserInfo.getAiUserId());
                        // The request is built before this check, but it is serialized, logged and
                        // sent only for a positive id.
                        if(targetUserId>0)
                        {
                            String rqString = gson.toJson(sendSysNoteRQ);
                            UtilLog.log("rqString",rqString);
                            LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(CRSSendSysNoteRQ.CRS_MSG,gson.toJson(sendSysNoteRQ));
                        }
                        else
                        {
                            ZhiboUIUtils.showToast("操作异常，请重新尝试");
                        }
                        // The dialog closes after either branch, so the typed text is not kept
                        // when the id check fails.
                        dismiss();
                    }
                }
            }
        });



    }

    /**
     * Highlights only the icon at the given index and stores the matching request code. An index
     * outside 0 to 3 leaves every icon unselected and is stored unchanged; for example, 5 stays 5
     * and later fails the range check on send.
     */
    public void selectType(int type){
        for(int index = 0; index < optionViews.length; index ++){
            if(index == type){
                optionViews[index].setSelected(true);
            }
            else {
                optionViews[index].setSelected(false);
            }
        }
        // option 0 is sent as type 1 and option 1 as type 0

        int temp = type;
        if(type == 0)
            temp =1;
        else if(type == 1)
            temp = 0;

        this.selectedType = temp;

    }

    /**
     * The target is set before initViews so the send listener reads the new id; calling this again
     * also resets the selection and the text.
     */
    public void showForUser(long userId){
        this.targetUserId = userId;
        initViews();
        show();
    }


}
