/*
 * Serializable holder for a level, a type and an object id, with public fields plus a getter and
 * setter for each.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;

public class ManageInfo implements Serializable
{
    public int miLevel;
    /**
     * Held as a long, while level and type are ints.
     */
    public long miObjId;
    public int miType;

    public int getMiLevel()
    {
        return miLevel;
    }

    public long getMiObjId()
    {
        return miObjId;
    }

    public int getMiType()
    {
        return miType;
    }

    public void setMiLevel(int miLevel)
    {
        this.miLevel = miLevel;
    }

    public void setMiObjId(long miObjId)
    {
        this.miObjId = miObjId;
    }

    public void setMiType(int miType)
    {
        this.miType = miType;
    }
}
