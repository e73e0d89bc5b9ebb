/*
 * Requests a room allocation from a room server over HTTP and parses the reply. A caller first
 * stores the request parameters with setRoomParam, then calls getRoomInfoEx with a listener.
 * getRoomInfo builds a GET URL whose info query parameter is the URL-encoded JSON of
 * alloc_room_rq, sends it asynchronously, and feeds the response into the shared mRoom_rs.
 * alloc_room_rs checks the ret code and, on zero, fills the anchor id, the room id and a list of
 * CRSIPAddr server addresses. A nonzero ret re-sends the request, counted by the static sCount,
 * before the listener hears onFailed.
 */
package cn.valratia.zhibo;

import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.UtilLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllocRoomBin {

    /**
     * The %s placeholder takes the server host and port; the encoded request JSON is appended
     * directly after info=.
     */
    private static String URL = "http://%s/cgi-bin/allocate_room.fcgi?info=";
    /**
     * Counts re-sends after nonzero ret codes; it is static, so all instances share one counter,
     * and getRoomInfoEx resets it to zero.
     */
    static int sCount = 0;

    /**
     * Reused across responses: it is created on the first reply and overwritten by each later
     * parse.
     */
    private alloc_room_rs mRoom_rs = null;
    private alloc_room_rq mRoom_rq = null;

    /**
     * Returns the formatted address followed by the request's toJsonString output; rq must be
     * non-null.
     */
    public String getUrl(String serverAddr, alloc_room_rq rq) {
        String ret = String.format(URL, serverAddr);
        // The request carries the user's token, so the log shows the address alone.
        UtilLog.log("AllocRoomBin", String.format("Cur get room info url is %s", ret + "***"));
        ret += rq.toJsonString();
        return ret;
    }

    /**
     * Must run before getRoomInfoEx, since getRoomInfo reads mRoom_rq to build the URL. usserNum
     * becomes photonum and addr becomes positon in the request JSON.
     */
    public void setRoomParam(long Anchorid, String AnchorName, int usserNum, String anchortiltle, String addr, String Token) {
        mRoom_rq = new alloc_room_rq(Anchorid, AnchorName, usserNum, anchortiltle, addr, Token);
    }

    public static interface ILisnter {
        void onSuc(alloc_room_rs preference);
        void onFailed();
    }

    //取房间信息
    public void getRoomInfoEx(final ILisnter iRequestSuc) {
        // Resetting here gives each public call its own retry budget.
        sCount = 0;
        getRoomInfo(iRequestSuc);
    }

    private boolean getRoomInfo(final ILisnter iRequestSuc) {
        boolean ret = true;

        // The server host and port are fixed here rather than passed in.
        String Url = getUrl("room-server.example:2080", mRoom_rq);

        HttpUtils http = new HttpUtils();
        // These settings cover transport-level attempts only; retries on a nonzero ret code are
        // handled separately in onSuccess.
        http.configTimeout(1000);
        http.configRequestRetryCount(3);

        http.send(HttpRequest.HttpMethod.GET, Url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            UtilLog.log("AllocRoomBin", responseInfo.result);
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (mRoom_rs == null) {
                                mRoom_rs = new alloc_room_rs();
                            }
                            mRoom_rs.parseJSON(jsonObject);

                            // Success is decided by the ret code alone; the boolean returned by
                            // parseJSON is not consulted.
                            if (mRoom_rs.ret == 0) {
                                iRequestSuc.onSuc(mRoom_rs);
                            } else {
                                //不成功则尝试3次
                                if (sCount >= 3) {
                                    iRequestSuc.onFailed();
                                } else {
                                    getRoomInfo(iRequestSuc);
                                    sCount++;
                                }

                            }
                        } catch (JSONException e) {
                            UtilLog.log("AllocRoomBin", e.toString());
                            iRequestSuc.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failures, after HttpUtils' own retries, go straight to
                        // onFailed without touching sCount.
                        iRequestSuc.onFailed();
                    }
                });
        // Always true: the request completes asynchronously, so the outcome reaches the caller
        // only through the listener.
        return ret;
    }


    /**
     * This is a non-static inner class, so instances are created through an AllocRoomBin instance,
     * as setRoomParam does.
     */
    public class alloc_room_rq {
        private long anchorid;
        private String anchorname;
        private String anchortitle;
        private String positon;
        private String token;
        private int photonum;

        public alloc_room_rq(long anchorid, String anchorname, int photonum, String anchortitle, String positon, String token) {
            this.anchorid = anchorid;
            this.anchorname = anchorname;
            this.anchortitle = anchortitle;
            this.positon = positon;
            this.token = token;
            this.photonum = photonum;
        }

        /**
         * Serializes the six fields as JSON, then URL-encodes the text as UTF-8 for the query
         * string. If a put fails the result is an empty string; if encoding fails the unencoded
         * JSON is returned.
         */
        public String toJsonString() {
            String ret = "";
            JSONObject object = new JSONObject();
            try {
                object.put("anchorid", anchorid);
                object.put("anchorname", anchorname);
                object.put("anchortitle", anchortitle);
                object.put("positon", positon);
                object.put("token", token);
                object.put("photonum", photonum);
                ret = object.toString();
                ret = URLEncoder.encode(ret, "utf-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return ret;
        }

    }


    /**
     * Holds one allocation reply. The no-argument and three-argument constructors leave mAddr
     * null, so avsCount and getAVS work only after parseJSONEx or the AnchorInfo constructor has
     * built the list.
     */
    public static class alloc_room_rs {
        private long anchorid;
        private int roomId;
        private int ret;
        private String strIPJSON;

        private ArrayList<CRSIPAddr> mAddr;

        public alloc_room_rs() {
        }

        public alloc_room_rs(long anchorId, int ret, String strIPJSON) {
            this.anchorid = anchorId;
            this.ret = ret;
            this.strIPJSON = strIPJSON;
        }

        /**
         * Copies the anchor id, the room id and each RoomIp entry into a new CRSIPAddr list; ret
         * is left at zero.
         */
        public alloc_room_rs(ZhuboInfo.AnchorInfo anchorInfo) {
            this.anchorid = anchorInfo.id;
            this.roomId = anchorInfo.roomid;
            mAddr = new ArrayList<CRSIPAddr>();
            for (ZhuboInfo.AnchorInfo.RoomIp tmpIp : anchorInfo.ip) {
                CRSIPAddr ipaddr = new CRSIPAddr(tmpIp.ip, tmpIp.port, tmpIp.isp, tmpIp.property);
                mAddr.add(ipaddr);
            }
        }


        public int avsCount() {
            return mAddr.size();
        }

        public CRSIPAddr getAVS(int index) {
            return mAddr.get(index);
        }

        /**
         * Maps the server's negative ret codes to readable messages for logging; any other code
         * yields an empty string.
         */
        private String formateError(int nId) {
            String ret = "";
            switch (nId) {
                case -1:
                    ret = "字段解析错误";

                    break;

                case -2:
                    ret = "token认证失败";
                    break;

                case -3:
                    ret = "分配房间失败";
                    break;

                case -100:
                    ret = "调用方式错误";
                    break;

            }
            return ret;
        }


        /**
         * Replaces mAddr with a fresh list on each call, so a reused object does not accumulate
         * addresses. Address entries that fail to parse are logged by index and skipped; only a
         * missing anchorid, roomid or ip array, or a non-object entry, returns false.
         */
        public boolean parseJSONEx(JSONObject JsonObj) {
            boolean bRet = true;
            try {
                anchorid = JsonObj.getLong("anchorid");
                roomId = JsonObj.getInt("roomid");

                JSONArray jsonArray = JsonObj.getJSONArray("ip");
                mAddr = new ArrayList<CRSIPAddr>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject objTmp = jsonArray.getJSONObject(i);
                    CRSIPAddr pAddr = new CRSIPAddr();
                    if (pAddr.parseJSON(objTmp)) {
                        mAddr.add(pAddr);
                    } else {
                        UtilLog.log("AllocRoomBin", String.format("parse avs ip failed %d", i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bRet = false;
            }
            return bRet;
        }

        /**
         * Reads ret first. Only ret 0 goes on to parseJSONEx; any other value is logged with its
         * message and returns false. A missing ret field also returns false.
         */
        public boolean parseJSON(JSONObject JsonObj) {
            boolean bRet = false;
            try {
                ret = JsonObj.getInt("ret");

                if (ret == 0) {
                    bRet = true;
                } else {
                    bRet = false;
                }

                if (bRet == true) {
                    bRet = parseJSONEx(JsonObj);
                } else {
                    UtilLog.log("AllocRoomBin", String.format("return error %s", formateError(ret)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bRet;
        }

        public long getAnchorid() {
            return anchorid;
        }

        public int getRoomId() {
            return roomId;
        }

    }


    /**
     * One server address entry from the allocation reply.
     */
    public static class CRSIPAddr {
        private String ipaddr;
        private short port;
        private short isp;
        private int property;

        public CRSIPAddr() {
        }

        public CRSIPAddr(String ipaddr, short port, short isp, int property) {
            this.ipaddr = ipaddr;
            this.port = port;
            this.isp = isp;
            this.property = property;
        }

        public boolean parseJSON(JSONObject json) {
            boolean bRet = false;
            try {

                ipaddr = json.getString("ip");
                // The int-to-short casts wrap values above 32767: a port of 40000 is stored as
                // -25536, and getPort() & 0xFFFF recovers 40000.
                isp = (short) json.getInt("isp");
                port = (short) json.getInt("port");
                property = json.getInt("property");
                bRet = true;
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return bRet;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public short getPort() {
            return port;
        }

        public short getIsp() {
            return isp;
        }

        public int getProperty() {
            return property;
        }


    }

    /**
     * Null until the first HTTP reply parses as JSON; after that it holds the latest reply,
     * whatever its ret code.
     */
    public alloc_room_rs getRoom_rs() {
        return mRoom_rs;
    }


}
