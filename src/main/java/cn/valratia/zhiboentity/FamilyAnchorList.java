/*
 * Pages through the anchors of one family and loads single anchor details, both through
 * ZhiboContext.request with callback interfaces. getMore either restarts at page 1 with an empty
 * list or moves to the next page, then requests 50 entries. It parses them with AnchorListInfo,
 * filters them through removeForbbitToShow and appends them to mLstFamily. It then reports both
 * the whole list and the new batch. loadAnchor parses one anchor object and hands it back together
 * with the caller's list position.
 */
package cn.valratia.zhiboentity;

import android.content.Context;

import cn.valratia.zhiboutil.UtilLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAnchorList
{

    /**
     * Accumulates every page fetched since the last refresh; getLstFamily returns this same list,
     * so callers see later appends.
     */
    private List<ZhuboInfo.AnchorInfo> mLstFamily = new LinkedList<>();
    private int nLastPage = 1;

    public List<ZhuboInfo.AnchorInfo> getLstFamily()
    {
        return mLstFamily;
    }

    public void getMore(Context context, int familyId, boolean isRefresh, final IOnAnchorListListener listener) {

        if(isRefresh) {
            nLastPage = 1;
            mLstFamily.clear();
        }else {
            // The page counter moves before the request is sent, whether or not the request then
            // succeeds.
            nLastPage++;
        }

        ZhiboContext.request(context,
            "http://external.live.example:2080/cgi-bin/get_anchor_list.fcgi?limit=50&familyid="
                + familyId + "&page="
                + nLastPage, null, false, new ZhiboContext.ISUrlLisnter() {
                @Override
                public void onSuc(boolean needCache, String data, String url)
                {
                    // A null result from parsing leads to onFailed below instead of an append.
                    List<ZhuboInfo.AnchorInfo> lstNewData = AnchorListInfo.parseAnchorList(data);
                    AnchorListInfo.getInstance().removeForbbitToShow(lstNewData);
                    // The batch is appended only when a listener is given, so without one
                    // mLstFamily stays unchanged.
                    if(listener != null)
                    {
                        if(mLstFamily != null && lstNewData != null)
                        {
                            mLstFamily.addAll(lstNewData);
                            listener.onSuc(mLstFamily, lstNewData);
                        }else {
                            listener.onFailed();
                        }
                    }
                }

                @Override
                public void onFailed(String error)
                {
                    if(listener != null)
                        listener.onFailed();
                }

            });
    }

    /**
     * mListPosition is passed back unchanged in onSuc so the caller can match the result to its
     * own list slot.
     */
    public void loadAnchor(Context context, long anchorId, final IOnAnchorListner listener, final int mListPosition) {
        ZhiboContext.request(context,
            "http://external.live.example:2080/cgi-bin/anchor_detail.fcgi?anchorid="
                + anchorId, null, false, new ZhiboContext.ISUrlLisnter() {
                @Override
                public void onSuc(boolean needCache, String data, String url)
                {
                    try
                    {
                        JSONObject objInfo = new JSONObject(data);
                        ZhuboInfo.AnchorInfo ai = AnchorListInfo.paresAnchor(objInfo);
                        if(listener != null)
                        {
                            if(ai != null){
                                listener.onSuc(ai, mListPosition);
                            }else {
                                listener.onFailed();
                            }
                        }
                    } catch (JSONException e)
                    {
                        // Malformed JSON is logged and reported through the same onFailed path as
                        // a network failure.
                        UtilLog.logError("FamilyAnchorList",e.toString());
                        if(listener != null)
                            listener.onFailed();
                    }
                }
                @Override
                public void onFailed(String error)
                {
                    if(listener != null)
                        listener.onFailed();
                }

            });
    }

    public interface IOnAnchorListner{
        public void onSuc(ZhuboInfo.AnchorInfo ai, int mListPosition);
        public void onFailed();
    }

    /**
     * lstDate is the whole accumulated list and lstNewData is only the batch from the latest page.
     */
    public interface IOnAnchorListListener{
        public void onSuc(List<ZhuboInfo.AnchorInfo> lstDate,List<ZhuboInfo.AnchorInfo> lstNewData);
        public void onFailed();
    }
}
