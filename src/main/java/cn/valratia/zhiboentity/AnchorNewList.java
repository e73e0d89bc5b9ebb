/*
 * Keeps one shared, page-by-page list of anchor entries fetched over HTTP, plus a cursor for
 * stepping to the next or previous entry. The constructor builds the request URL once, ending in
 * "&page=". initData adds the page number and a random value, parses the "info" array and appends
 * the new entries, then advances mCurrentPage. The caller's optional Handler receives SUCCESS with
 * the old and new list sizes in arg1 and arg2, or FAIL. setCurIndex places the cursor that getNext
 * and getPre read; remove raises a flag that isUpdatedate reports once.
 */
package cn.valratia.zhiboentity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.Constant;
import cn.valratia.util.UtilManager;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorNewList
{
    /**
     * Single shared instance; the values baked into url come from the Context of the first
     * getInstance call.
     */
    private static AnchorNewList mAnchorlist = null;
    private List<ZhuboInfo.AnchorInfo> myList;
    private int mCurrentPage = 1;
    long nLastUpdate = 0;
    private String url;
    private int nCurIndex = 0;
    private boolean isUpdatedate = false;
    private final static int SUCCESS = 0;
    private final static int FAIL = -1;

    private AnchorNewList(Context context)
    {
        String qid = UtilManager.getInstance().getAppInfo(context).getQid();
        url = "http://external.live.example:2080/cgi-bin/get_new_anchor_list.fcgi?&pid=" + Constant.PID
            + "&qid=" + qid + "&reg_mac=" + ZhiboContext.getMac() + "&user_id=" + AppKernelManager.localUserInfo.getAiUserId() + "&ver="
            + UtilManager.getInstance().getAppInfo(context).getVersion() + "&page=";
        myList = new ArrayList<>();
    }

    /**
     * Later calls return the existing instance and ignore their context.
     */
    public static AnchorNewList getInstance(Context context)
    {
        if (mAnchorlist == null) {
            mAnchorlist = new AnchorNewList(context);
        }
        return mAnchorlist;
    }

    public List<ZhuboInfo.AnchorInfo> getMyList()
    {
        return myList;
    }

    /**
     * Returns the entry after the cursor without moving it, or null past the end because the index
     * exception is swallowed. With 10 entries and the cursor at 8, 10 - 8 = 2 is below 3, so the
     * next page is requested. The prefetch only runs after a successful get.
     */
    public ZhuboInfo.AnchorInfo getNext(final Context context)
    {
        ZhuboInfo.AnchorInfo ai = null;
        try {
            ai = myList.get(nCurIndex + 1);
            // load the next page when close to the end of the list
            if(myList.size() - nCurIndex <3){
                initData(context, false, null);
            }
        }
        catch (Exception e) {
        }
        return ai;
    }

    /**
     * Returns null when the cursor is at 0, because get(-1) throws and the exception is caught.
     */
    public ZhuboInfo.AnchorInfo getPre()
    {
        ZhuboInfo.AnchorInfo ai = null;
        try {
            ai = myList.get(nCurIndex - 1);
        }
        catch (Exception e) {
        }
        return ai;
    }

    public int getmCurrentPage()
    {
        return mCurrentPage;
    }

    public long getnLastUpdate()
    {
        return nLastUpdate;
    }

    /**
     * With reload, paging restarts at 1 and nLastUpdate is stamped; otherwise mCurrentPage already
     * holds the page after the last successful one.
     */
    public void initData(Context context, boolean reload, final Handler msgListener)
    {
        if(reload) {
            mCurrentPage = 1;
            nLastUpdate = System.currentTimeMillis();
        }
        HttpUtils http = new HttpUtils();

        // Captured so the page counter advances from the page actually requested, even if a reload
        // changes mCurrentPage while the request is in flight.
        final int requestedPage = mCurrentPage;
        StringBuilder sb = new StringBuilder();
        // The appended random number makes every request URL different.
        sb.append(url).append(requestedPage).append("&").append(Math.random());
        http.send(HttpRequest.HttpMethod.GET, sb.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException httpException, String s)
            {
                UtilLog.log("MainNewFragment", s);
                if(msgListener != null)
                    msgListener.obtainMessage(FAIL).sendToTarget();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("ret").equals("0")) {
                        JSONArray data = jsonObject.getJSONArray("info");
                        // An empty "info" array counts as FAIL and leaves mCurrentPage unchanged,
                        // so the next call asks for the same page.
                        if(data.length()<=0){
                            if(msgListener != null)
                                msgListener.obtainMessage(FAIL).sendToTarget();
                        }else{
                            // A first page replaces the whole list rather than adding to it.
                            if(mCurrentPage==1)
                                myList.clear();
                            List<ZhuboInfo.AnchorInfo> tmpList = new ArrayList<ZhuboInfo.AnchorInfo>(data.length()) ;
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                ZhuboInfo.AnchorInfo info = AnchorListInfo.paresAnchor(obj);
                                if(mCurrentPage==1){
                                    tmpList.add(info);
                                }else{
                                    // On later pages, entries already held are skipped, using
                                    // AnchorInfo's equals.
                                    if(!myList.contains(info)){
                                        tmpList.add(info);
                                    }
                                }
                            }
                            AnchorListInfo.getInstance().removeForbbitToShow(tmpList);
                            // arg1 and arg2 mark the range just added: a list of 20 that gains 15
                            // entries sends 20 and 35.
                            int iLastIndex = myList.size();
                            myList.addAll(tmpList);
                            int iCurIndex = myList.size();
                            if(msgListener != null){
                                Message msg = new Message();
                                msg.what=SUCCESS;
                                msg.arg1 = iLastIndex;
                                msg.arg2 = iCurIndex;
                                msgListener.sendMessage(msg);
                            }
                            mCurrentPage = requestedPage + 1;
                        }
                    }else{
                        if(msgListener != null)
                            msgListener.obtainMessage(FAIL).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(msgListener != null)
                        msgListener.obtainMessage(FAIL).sendToTarget();
                }
            }
        });
    }

    public boolean isEmpty() {
        if(myList == null || myList.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Read-and-clear: returns true once after a removal or setUpdatedate(true), then false until
     * set again.
     */
    public boolean isUpdatedate()
    {
        boolean dataDate = isUpdatedate;
        isUpdatedate = false;
        return dataDate;
    }

    /**
     * Removes only the first entry with this id and leaves nCurIndex as it was.
     */
    public void remove(long anchorid){
        Iterator<ZhuboInfo.AnchorInfo> it=myList.iterator();
        while(it.hasNext()){
            ZhuboInfo.AnchorInfo fi=it.next();
            if(fi.id==anchorid){
                isUpdatedate=true;
                it.remove();
                break;
            }
        }
    }

    /**
     * If no entry has this id, the cursor keeps its previous value.
     */
    public void setCurIndex(long id){
        List<ZhuboInfo.AnchorInfo> tmplist=myList;
        try {
            for (int i = 0; i < tmplist.size(); i++) {
                if (tmplist.get(i).id == id) {
                    nCurIndex = i;
                    return;
                }
            }
        }
        catch (Exception e) {
        }
    }

    public void setUpdatedate(boolean isUpdateddate)
    {
        isUpdatedate = isUpdateddate;
    }
}
