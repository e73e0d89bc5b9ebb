/*
 * Holder for two date strings, a version and a list of image links.
 */
package cn.valratia.zhiboentity;

import java.util.List;

public class ZanImageUpdate
{
    public String dt_end;
    public String dt_start;
    public List<ImageInfo> imgUrl;
    public String version;

    public class ImageInfo
    {
        public String url;
    }
}
