/*
 * Pulls the RespDesc text out of a payment result XML into an InfoPay, and returns null for null
 * input or XML that fails to parse.
 */
package cn.valratia.util;

import android.util.Xml;

import cn.valratia.info.InfoPay;
import cn.valratia.zhiboutil.UtilLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class UtilXML {

    /** Reads the pay plug-in's result XML; null when the text is no such XML. */
    public static InfoPay parseYiLianPay(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            InfoPay pay = new InfoPay();
            // Walks every event to the end of the document, so a malformed tail makes the whole
            // result null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "RespDesc".equals(parser.getName())) {
                    // When there are several RespDesc tags, the last one wins. If none appears,
                    // the InfoPay is returned with its RespDesc never set.
                    pay.setRespDesc(parser.nextText());
                }
            }
            return pay;
        } catch (XmlPullParserException e) {
            UtilLog.log("UtilXML", "parseYiLianPay: " + e);
        } catch (IOException e) {
            UtilLog.log("UtilXML", "parseYiLianPay: " + e);
        }
        return null;
    }
}
