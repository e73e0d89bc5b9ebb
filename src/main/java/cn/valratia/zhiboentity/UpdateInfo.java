package cn.valratia.zhiboentity;

/**
 * Plain holder for update details: a domain, a file name, info text, a version string and an
 * update type, each with a getter and setter.
 */
public class UpdateInfo
{
    /**
     * Shared constant, separate from the per-instance domain field; nothing in this class links
     * the two.
     */
    public static final String DOMAIN = "http://dl.live.example/android/";
    private String domain;
    private String fileName;
    private String info;
    /**
     * Version kept as a String; any comparison is left to the caller.
     */
    private String nomVersion;
    private String updateType;

    public String getDomain()
    {
        return domain;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getInfo()
    {
        return info;
    }

    public String getNomVersion()
    {
        return nomVersion;
    }

    public String getUpdateType()
    {
        return updateType;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setNomVersion(String nomVersion)
    {
        this.nomVersion = nomVersion;
    }

    public void setUpdateType(String updateType)
    {
        this.updateType = updateType;
    }
}
