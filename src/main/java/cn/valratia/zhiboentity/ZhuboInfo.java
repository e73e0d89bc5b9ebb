/*
 * Holds a list response of anchors: a code and message plus one AnchorInfo per anchor, each with
 * the room endpoints in RoomIp. AnchorInfo and RoomIp are inner, non-static classes, so creating
 * one needs an enclosing instance, as in outer.new AnchorInfo(). AnchorInfo identity is roomid
 * alone, and set() overwrites an existing object in place from a newer one.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;
import java.util.List;

public class ZhuboInfo implements Serializable
{
    public String                   code;
    public String                   msg;
    public List<AnchorInfo>         info;

    public class AnchorInfo implements Serializable
    {
        public class RoomIp implements Serializable
        {
            public String    ip;
            public short     port;
            public short     isp;
            public int  property;
        }
        public long     id;                 // 主播ID
        public String   name;               // 主播昵称
        public String   title;              // 主播直播标题
        public int aud;                // 当前主播直播间观众
        public int phid;
        public int roomid;
        public int  stype;
        public String topic;
        public String pos;
        public String dpic;
        public int nobility;                // 贵族等级，0为无
        public String familyname;           // 所属家族
        public int familyid;

        public List<RoomIp> ip;

        /** 已知的主播等级，未知时为null */
        private transient UserLevelInfo levelInfo;

        public UserLevelInfo getLevelInfo()
        {
            return levelInfo;
        }

        @Override
        public String toString()
        {
            return "AnchorInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", aud='" + aud + '\'' +
                    ", phid=" + phid +
                    ", roomid='" + roomid + '\'' +
                    ", stype=" + stype +
                    ", topic='" + topic + '\'' +
                    ", pos='" + pos + '\'' +
                    ", dpic='" + dpic + '\'' +
                    ", ip=" + ip +
                    '}';
        }

        /**
         * Compares roomid only. The cast runs before any check, so a null argument throws
         * NullPointerException and an object of another type throws ClassCastException instead of
         * returning false.
         */
        @Override
        public boolean equals(Object o)
        {
            AnchorInfo tmp = (AnchorInfo)o;
            return (this.roomid == tmp.roomid);
        }

        /**
         * Copies all fourteen public fields by assignment. The ip list is shared with newObj, not
         * duplicated. roomid is copied too, and hashCode depends on it, so giving an object
         * already held in a hash-based set a different roomid leaves it under its old hash.
         */
        public void set(AnchorInfo newObj)
        {
            ip          = newObj.ip;
            id          = newObj.id;
            name        = newObj.name;
            title       = newObj.title;
            aud         = newObj.aud;
            phid        = newObj.phid;
            roomid      = newObj.roomid;
            stype       = newObj.stype;
            topic       = newObj.topic;
            pos         = newObj.pos;
            dpic        = newObj.dpic;
            nobility    = newObj.nobility;
            familyname  = newObj.familyname;
            familyid    = newObj.familyid;
        }

        /**
         * Returns roomid, which matches equals, so equal anchors hash alike.
         */
        @Override
        public int hashCode()
        {
            return this.roomid;
        }

        /**
         * True only when stype is 0; every other value returns false.
         */
        public boolean isRoomType()
        {
            return this.stype == 0;
        }
    }
}
