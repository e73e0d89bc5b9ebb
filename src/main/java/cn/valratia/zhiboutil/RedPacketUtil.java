/*
 * Runs the red packet flow of the live room. A send dialog checks the amount and count fields and
 * posts a JSON request through the CRS client. Three listeners registered with the JNI callback
 * manager handle the replies for sent, ended and grab-result messages, and show chat entries,
 * dialogs or toasts. Dialogs and the latest grab result are kept in static fields, so each new
 * dialog replaces the reference to the previous one, and click handlers read whichever instance
 * the field holds when the click arrives. Each listen method passes a new listener to
 * registListner on every call, so they must be called before the matching replies arrive.
 */
package cn.valratia.zhiboutil;

import android.content.Context;
import android.view.View;

import cn.valratia.crs.CrsRedPacketEndRS;
import cn.valratia.crs.CrsRedPacketRS;
import cn.valratia.crs.CrsRedPacketResultRS;
import cn.valratia.crs.req.CRSRedPacketRQ;
import cn.valratia.info.InfoMsg;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNICallBackManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboui.RedbagEndDialog;
import cn.valratia.zhiboui.RedbagMoneyHaveDialog;
import cn.valratia.zhiboui.RedbagMoneyNoDialog;
import cn.valratia.zhiboui.RedbagSendDialog;
import cn.valratia.zhiboui.ToastTextDialog;
import cn.valratia.zhiboui.ZhiboChatView;

import com.google.gson.Gson;
import cn.valratia.R;

public class RedPacketUtil {
    /**
     * The click listener reads this field rather than a local; it is assigned before show(), so it
     * is set before any click can arrive.
     */
    public static RedbagSendDialog sendDialog = null;
    /**
     * The thanks button reads this field when it is clicked rather than keeping a copy, so it uses
     * whatever result was received last.
     */
    public static CrsRedPacketResultRS redPacketResult;
    public static RedbagMoneyNoDialog moneyNoDialog = null;
    public static RedbagMoneyHaveDialog moneyHaveDialog = null;

    public static RedbagEndDialog endDialog = null;
    public static ToastTextDialog toastDialog=null;
    public static void showSendDialog(final Context context)
    {
        // One Gson instance per dialog, captured by the click listener and reused for every send.
        final Gson gson=new Gson();
        sendDialog=new RedbagSendDialog(context, R.style.MyDialog2, new RedbagSendDialog.RedbagSendListener() {
            @Override
            public void onRedbagClick(View view) {
                switch (view.getId()){
                    case R.id.iv_jdy:
                        // Checking the toggle adds 42000 to the number text and unchecking
                        // subtracts it again, so the shown total follows the toggle: "" becomes
                        // "42000", and "100" becomes "42100" and then back to "100".
                        if(!sendDialog.isChecked())
                        {
                            sendDialog.getCheckImage().setBackground(context.getResources().getDrawable(R.drawable.hb_jdyon));
                            sendDialog.setChecked(true);
                            // Long.valueOf("") throws NumberFormatException, so an empty field is
                            // set directly instead of being parsed.
                            if("".equals(sendDialog.getNumText().getText().toString()))
                                sendDialog.getNumText().setText("42000");
                            else
                                sendDialog.getNumText().setText(""+(Long.valueOf(sendDialog.getNumText().getText().toString())+42000));
                        }
                        else
                        {
                            sendDialog.getCheckImage().setBackground(context.getResources().getDrawable(R.drawable.hb_jdyoff));
                            sendDialog.setChecked(false);
                            sendDialog.getNumText().setText(""+(Long.valueOf(sendDialog.getNumText().getText().toString())-42000));
                        }
                        break;
                    case R.id.btn_red_send:
                        // sumString is the typed amount, numString is the total shown in the
                        // number text (including any 42000 added by the toggle), and countString
                        // is the typed packet count.
                        String sumString=sendDialog.getUserEdit().getText().toString();
                        String numString=sendDialog.getNumText().getText().toString();
                        // The account balance comes as a string and is parsed to long, so it can
                        // be compared with the shown total below.
                        long userString= Long.valueOf(UserSet.instatnce().getCurUserAcount().getTotalVitualRemain(context,null,false));

                        String countString=sendDialog.getNumEdit().getText().toString();
                        // The checks run in this order: the amount must be non-empty and at least
                        // 60000, the count must be non-empty and between 10 and 1000 inclusive,
                        // and the shown total must not exceed the balance. The first failure shows
                        // its toast and stops. For example, amount 60000 with count 5 shows
                        // red_text_num1, and an empty amount or one below 60000 both show
                        // red_text.
                        if(!"".equals(sumString)){
                            if(Long.valueOf(sumString)>=60000L)
                            {
                                if(!"".equals(countString)&&Long.valueOf(countString)>=10L)
                                {
                                    if(Long.valueOf(countString)>1000L)
                                    {
                                        showToast(context.getResources().getString(R.string.red_text_num3),context);
                                        return ;
                                    }
                                    if(Long.valueOf(numString)>userString)
                                    {
                                        showToast(context.getResources().getString(R.string.red_text_num2),context);
                                        return ;
                                    }
                                        // isEqual is 1 when the toggle is checked. The count is
                                        // narrowed to int for the request, and the last argument
                                        // is a fixed 0.
                                        int isEqual=sendDialog.isChecked()?1:0;
                                        CRSRedPacketRQ redPacketRQ=new CRSRedPacketRQ(
                                                AppKernelManager.localUserInfo.getAiUserId(),Long.valueOf(sumString),Integer.valueOf(countString),isEqual,0);
                                        String rqString=gson.toJson(redPacketRQ);
                                        UtilLog.log("rqString",rqString);
                                        // The dialog closes right after sending. The outcome comes
                                        // later, through the CrsRedPacketRS listener registered in
                                        // listenRedPacketSent.
                                        LogicCenter.getInstance().getCrsClient().sendCommonCrsRequest(CRSRedPacketRQ.CRS_MSG, rqString);
                                        sendDialog.dismiss();

                                }
                                else
                                {
                                    showToast(context.getResources().getString(R.string.red_text_num1),context);
                                }
                            }
                            else {
                                showToast(context.getResources().getString(R.string.red_text),context);
                            }
                        }
                        else {
                            showToast(context.getResources().getString(R.string.red_text),context);
                        }
                        break;
                }
            }
        });
        sendDialog.show();
    }
    public static void listenRedPacketSent(final Context context, final ZhiboChatView chatView)
    {
        LogicCenter.getInstance().getJniCallBackManager().registListner(CrsRedPacketRS.CRS_MSG, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean isSuccess, Object NotifyData) {
                // isSuccess is not read here; only err_code decides what happens. The cast assumes
                // this message id always delivers a CrsRedPacketRS.
                CrsRedPacketRS  redPacketRS=(CrsRedPacketRS )NotifyData;
                int err=redPacketRS.err_code;
                InfoMsg info;
                // On success every receiver appends a type-1 chat entry that carries the response,
                // for the chat view to render. A failure shows a toast only to the user who sent
                // the packet and is silent for everyone else.
                if(err==0){
                    info=new InfoMsg((byte)-2, redPacketRS.redPacketSenderId, 0l, "", "", "");
                    info.setType(1);
                    info.setUserData(redPacketRS);
                    chatView.AppendChatMsg(info);
                }
                else if(err!=0&&redPacketRS.redPacketSenderId==AppKernelManager.localUserInfo.getAiUserId()){
                    showToast(context.getString(R.string.net1),context);
                }
            }
        });
    }
    public static void showToast(String text,Context context)
    {
        // Each call builds a fresh dialog and overwrites toastDialog; this method does not dismiss
        // any earlier toast.
        toastDialog=new ToastTextDialog(context, R.style.MyDialog2);
        toastDialog.setMessage(text);
        toastDialog.show();
    }
    public static void listenRedPacketEnd(final Context context)
    {
        LogicCenter.getInstance().getJniCallBackManager().registListner(CrsRedPacketEndRS.CRS_MSG, new JNICallBackManager.IJNIListner() {
            @Override
            public void onCallBack(boolean isSuccess, Object NotifyData) {
                CrsRedPacketEndRS  redPacketEnd=(CrsRedPacketEndRS )NotifyData;
                // Only the user who sent the packet sees the end dialog; other users ignore this
                // message.
                if(redPacketEnd.redPacketSenderId==AppKernelManager.localUserInfo.getAiUserId()){
                    endDialog=new RedbagEndDialog(context,R.style.MyDialog2,redPacketEnd);
                    endDialog.setResult(redPacketEnd);
                    endDialog.show();
                }
            }
        });
    }
    public static void listenRedPacketResult(final Context context, final ZhiboChatView chatView)
    {
        LogicCenter.getInstance().getJniCallBackManager().registListner(CrsRedPacketResultRS.CRS_MSG, new JNICallBackManager.IJNIListner() {
                    @Override
                    public void onCallBack(boolean isSuccess, Object NotifyData) {
                        // The chat view is told about every result, errors included, before
                        // err_code is checked.
                        chatView.onRedPacketResult();
                        redPacketResult=(CrsRedPacketResultRS )NotifyData;

                        // err_code 0 opens the dialog with the amount received, -311 and -315 each
                        // show a toast, and any other code opens the no-money dialog.
                        if(redPacketResult.err_code==0){
                            moneyHaveDialog=new RedbagMoneyHaveDialog(context, R.style.MyDialog2, redPacketResult, new RedbagMoneyHaveDialog.RedbagMoneyHaveListener() {
                                @Override
                                public void onViewClick(View view) {
                                    switch (view.getId())
                                    {
                                        case R.id.btn_red_thanks:
                                            // The thanks text joins three string resources with
                                            // the sender name and the grabbed amount. It is
                                            // appended to the local chat and also sent to the room
                                            // through SendChatMsg.
                                            String string=context.getString(R.string.red4)+moneyHaveDialog.getSenderName()+context.getString(R.string.red5)+redPacketResult.robpoint+context.getString(R.string.red6);
                                            InfoMsg infoMsg=new InfoMsg((byte)0, AppKernelManager.localUserInfo.getAiUserId(), 0l, "", "", string);
                                            chatView.AppendChatMsg(infoMsg);
                                            LogicCenter.getInstance().getAdapter().SendChatMsg(0l,"",string);
                                            moneyHaveDialog.dismiss();
                                            break;
                                        case R.id.tv_red_cancelhave:
                                            moneyHaveDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            moneyHaveDialog.setResult(redPacketResult);
                            moneyHaveDialog.show();
                        }
                        // server error codes that get their own toast message
                        else if(redPacketResult.err_code==-311){
                            showToast(context.getString(R.string.red7),context);
                        }
                        else if(redPacketResult.err_code==-315){
                            showToast(context.getString(R.string.red8), context);
                        }
                        else {
                            moneyNoDialog=new RedbagMoneyNoDialog(context, R.style.MyDialog2, redPacketResult);
                            moneyNoDialog.setRedPacketResult(redPacketResult);
                            moneyNoDialog.show();
                        }
                    }
                }
        );
    }
}
