/*
 * Base type for the server messages, each identified by the integer code that getMsg returns. A
 * static table maps codes to their classes, and parse turns a code plus a JSON string into the
 * matching object with Gson. For the CrsSystemNoteNew code, parse reads the JSON by hand with
 * org.json when the "type" field is 100, 101 or 102. It builds a CrsSystemNoteNew that holds the
 * matching DuobaoInfo object, and any other type goes through Gson. Unknown codes and JSON errors
 * give null, so callers must check the result.
 */
package cn.valratia.crs;

import cn.valratia.crs.duobaoentity.DuobaoInfo_100;
import cn.valratia.crs.duobaoentity.DuobaoInfo_101;
import cn.valratia.crs.duobaoentity.DuobaoInfo_102;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CRSBase {
    /**
     * Filled only in the static block below and then only read. A class whose CRS_MSG is not put
     * here, such as CrsFamilyLogin, makes parse return null.
     */
    private static Map<Integer, Class> mapObj = null;
    /**
     * One Gson instance, built once at the end of the static block, is reused for every parse.
     */
    private static Gson gson = null;

    static {
        // Keys are the CRS_MSG constants. If two classes shared a code, the later put would
        // replace the earlier one.
        mapObj = new HashMap<Integer, Class>();

        mapObj.put(CrsPCHuTongMsgBroadcast.CRS_MSG, CrsPCHuTongMsgBroadcast.class);
        mapObj.put(CrsSuperDanmuBroadcast.CRS_MSG, CrsSuperDanmuBroadcast.class);
        mapObj.put(CrsUserCount.CRS_MSG, CrsUserCount.class);
        mapObj.put(CrsPCHuTongGift.CRS_MSG, CrsPCHuTongGift.class);

        mapObj.put(CrsSystemNote.CRS_MSG, CrsSystemNote.class);
        mapObj.put(CrsSystemNoteNew.CRS_MSG, CrsSystemNoteNew.class);

        mapObj.put(CrsBigGiftAndNo1.CRS_MSG, CrsBigGiftAndNo1.class);

        mapObj.put(CrsRedPacketRS.CRS_MSG, CrsRedPacketRS.class);
        mapObj.put(CrsRedPacketResultRS.CRS_MSG, CrsRedPacketResultRS.class);
        mapObj.put(CrsRedPacketEndRS.CRS_MSG, CrsRedPacketEndRS.class);

        mapObj.put(CrsTime.CRS_MSG, CrsTime.class);
        mapObj.put(CrsAnchorLiveData.CRS_MSG, CrsAnchorLiveData.class);

        mapObj.put(CrsAwardPropNotify.CRS_MSG, CrsAwardPropNotify.class);

        //礼物背包
        mapObj.put(CrsGiftBeibaoNewResult.CRS_MSG, CrsGiftBeibaoNewResult.class);

        mapObj.put(SuperUtilRS.CRS_MSG, SuperUtilRS.class);


        gson = new Gson();
    }

    public abstract int getMsg();

    /**
     * For example, msg 5644 with {"activetime":12} gives a CrsAnchorLiveData with activetime 12. A
     * code missing from the map gives null.
     */
    public static CRSBase parse(int msg, String str) {
        CRSBase crsBase = null;
        // Null when msg is not registered. The Gson branches below need a non-null class.
        Class obj = mapObj.get(msg);
        if (msg == CrsSystemNoteNew.CRS_MSG) {
            try {
                JSONObject jsOb = new JSONObject(str);
                // getInt throws JSONException when "type" is missing or not a number. The catch
                // below turns that into a null result.
                int type = jsOb.getInt("type");
                switch (type) {
                    case 100:
                        // get throws JSONException when "duobaoInfo" is absent, which also leads
                        // to null.
                        JSONObject jsDuobaoObj = (JSONObject) jsOb.get("duobaoInfo");
                        CrsSystemNoteNew systemNoteNew_100 = new CrsSystemNoteNew();
                        systemNoteNew_100.setType(100);
                        DuobaoInfo_100 noteNewInfo_100 = new DuobaoInfo_100();

                        // The opt getters return 0 or "" for missing keys instead of throwing, so
                        // a partial duobaoInfo still gives an object.
                        int dbid = jsDuobaoObj.optInt("duobaoId");
                        String dbMsg = jsDuobaoObj.optString("msg");
                        int dbType = jsDuobaoObj.optInt("type");

                        noteNewInfo_100.setDuobaoId(dbid);
                        noteNewInfo_100.setMsg(dbMsg);
                        noteNewInfo_100.setType(dbType);

                        systemNoteNew_100.setmDuobaoInfo100(noteNewInfo_100);
                        crsBase = systemNoteNew_100;
                        break;
                    case 101:
                        CrsSystemNoteNew systemNoteNew = new CrsSystemNoteNew();
                        systemNoteNew.setType(101);
                        DuobaoInfo_101 noteNewInfo = new DuobaoInfo_101();

                        JSONObject jsDb_101 = (JSONObject) jsOb.get("duobaoInfo");
                        int id_101 = jsDb_101.optInt("duobaoId");
                        int progess_101 = jsDb_101.optInt("progress");
                        noteNewInfo.setDuobaoId(id_101);
                        noteNewInfo.setProgress(progess_101);
                        systemNoteNew.setmDuobaoInfo101(noteNewInfo);
                        crsBase = systemNoteNew;
                        break;
                    case 102:
                        JSONObject duobaoInfo = (JSONObject) jsOb.get("duobaoInfo");
                        CrsSystemNoteNew csnn = new CrsSystemNoteNew();
                        csnn.setType(102);
                        DuobaoInfo_102 duobaoInfo_102 = new DuobaoInfo_102();
                        int duobaoId = duobaoInfo.optInt("duobaoId");
                        // authorId and num are read as longs, while duobaoId is read as an int, as
                        // in cases 100 and 101.
                        long authorId = duobaoInfo.optLong("authorId");
                        long num = duobaoInfo.optLong("num");
                        duobaoInfo_102.setDuobaoId(duobaoId);
                        duobaoInfo_102.setAuthorId(authorId);
                        duobaoInfo_102.setNum(num);
                        csnn.setmDuobaoInfo102(duobaoInfo_102);
                        crsBase = csnn;
                        break;
                    default:
                        // Any other type falls back to plain Gson mapping into the class
                        // registered for this code.
                        crsBase = (CRSBase) gson.fromJson(str, obj);
                        break;
                }

            } catch (JSONException e) {
                // Any JSONException drops whatever was built so far and returns null.
                crsBase = null;
                e.printStackTrace();
            }
        } else {
            // Every code except CrsSystemNoteNew's goes straight to Gson. Unregistered codes
            // return null without parsing.
            crsBase = obj == null ? null : (CRSBase) gson.fromJson(str, obj);
        }
        return crsBase;
    }
}
