/*
 * Serializable holder for level, type and extra-data values, with public fields and accessors for
 * four of them.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;

public class IdentityInfo implements Serializable
{
    public int miLevel;
    public int miType;
    public int mvType;
    public String miExData;
    /**
     * Kept as a String, not a number, despite the 64 in its name.
     */
    public String mi64RemainTime;
    /**
     * Has no accessor; read and written directly through the public field.
     */
    public long etime;

    public String getMiExData()
    {
        return miExData;
    }

    public int getMiLevel()
    {
        return miLevel;
    }

    public int getMiType()
    {
        return miType;
    }

    public int getMvType()
    {
        return mvType;
    }

    public void setMiExData(String miExData)
    {
        this.miExData = miExData;
    }

    public void setMiLevel(int miLevel)
    {
        this.miLevel = miLevel;
    }

    public void setMiType(int miType)
    {
        this.miType = miType;
    }

    public void setMvType(int mvType)
    {
        this.mvType = mvType;
    }
}
