/*
 * Serializable holder for an IP address and its location and code fields, all strings.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;

public class ZhiboIPData implements Serializable
{
    public String ip;
    public String country;
    public String province;
    public String city;
    public String isp_nu;
    public String code;
}
