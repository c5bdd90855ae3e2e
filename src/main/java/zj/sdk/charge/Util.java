/*
 * Reads asset text and turns the charge config XML into shared state. getfeeIdFromXml strips a
 * leading byte order mark, then SAX-parses the text: switch, credential and CP id values go
 * straight into ZJSDK, and ChargeInfo entries collect in a fresh table that replaces
 * FeeInterface.chargeTable at document end. The handler carries the current tag, a text flag and
 * the entry being built across callbacks, so callback order decides what is stored.
 */
package zj.sdk.charge;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import zj.sdk.ZJSDK;

public class Util {

    /**
     * Returns true when canonical and absolute paths differ, as with a symbolic link or a path
     * holding .. segments; an IOException while resolving gives false.
     */
    public static boolean isSymblic(File f) {
        try {
            String fp = f.getCanonicalPath();
            String ap = f.getAbsolutePath();
            if (!fp.equals(ap)) {
                return true;
            }
        } catch (IOException e) {

        }
        return false;
    }

    public static byte[] readWholeFile(String filename) throws IOException {
        File file = new File(filename);
        int len = (int) file.length();
        InputStream sin = new FileInputStream(file);

        byte[] result = new byte[len];
        sin.read(result);
        sin.close();
        return result;
    }

    /**
     * Copies the asset in 512-byte chunks and decodes UTF-8 only at end of stream; a missing asset
     * or read error is printed and null returned, and both streams are closed either way.
     */
    public static String readFile(Context cx, String fileName) {
        InputStream fin = null;
        ByteArrayOutputStream baos = null;
        String result = null;
        try {
            fin = cx.getAssets().open(fileName);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            while (true) {
                int len = fin.read(buf);
                if (len > -1) {
                    baos.write(buf, 0, len);
                } else {
                    result = new String(baos.toByteArray(), "utf-8");
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void getfeeIdFromXml(final Context cx, final String content) {
        try {
            // Empty content throws at ch[0] and ends in the outer catch, so the empty check below
            // is reached only when the content was just the mark.
            String trimmed = content.trim();
            byte[] ch = trimmed.getBytes();
            byte[] bt = null;
            String xml = "";
            int k = 0;
            // strip a UTF-8 byte order mark if present
            if (ch[0] == (byte) 0xef && ch[1] == (byte) 0xbb
                    && ch[2] == (byte) 0xbf) {
                bt = new byte[ch.length - 3];
                k = 0;
                for (int i = 3; i < ch.length; i++, k++) {
                    bt[k] = ch[i];

                }
                Log.v("Util", "文件头有错误");
            } else {
                bt = new byte[ch.length];
                k = 0;
                for (int i = 0; i < ch.length; i++, k++) {
                    bt[k] = ch[i];

                }
            }
            xml = new String(bt, "utf-8");
            Log.v("Util", "Response.xml=" + xml);

            if ("".equals(xml)) {
                return;
            }


            // startElement sets flag for every tag but Inf and endElement clears it, so whitespace
            // after a closing tag is never stored under that tag's name.
            DefaultHandler handler = new DefaultHandler() {

                Hashtable<String, ChargeInfo> maps;
                ChargeInfo info = null;
                String tagName;
                boolean flag;

                @Override
                public void startDocument() throws SAXException {
                    maps = new Hashtable<String, ChargeInfo>();
                    System.out.println("--------start----------");
                }

                @Override
                public void endDocument() throws SAXException {
                    System.out.println("--------end----------");
                    // Runs only when parsing reaches the document end, so a failed parse leaves
                    // the earlier table in place.
                    FeeInterface.chargeTable = maps;
                }

                @Override
                public void startElement(String uri, String localName,
                                         String qName, Attributes attributes) throws SAXException {
                    tagName = localName;
                    Log.w("flag", tagName);
                    if (tagName.equals("Inf")) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }

                @Override
                public void endElement(String uri, String localName,
                                       String qName) throws SAXException {
                    flag = false;
                    // Stores the entry under its name, so a later entry with the same name
                    // replaces the earlier one.
                    if (localName.equals("id")) {
                        maps.put(info.getName(), info);
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length)
                        throws SAXException {
                    char[] cc = new char[length];
                    for (int i = 0; i < length; i++) {
                        cc[i] = ch[i + start];
                    }
                    String value = String.valueOf(cc);
                    System.out.println("###################" + value);
                    try {
                        // The three switch tags match whatever flag is, but only on text exactly 0
                        // or 1; other text, such as whitespace, falls through below.
                        if (tagName.equals("Operators_lt") && value != null
                                && (value.equals("0") || value.equals("1"))) {
                            ZJSDK.useLT = value.equals("1");
                        } else if (tagName.equals("Operators_yd") && value != null
                                && (value.equals("0") || value.equals("1"))) {
                            ZJSDK.useYD = value.equals("1");
                        } else if (tagName.equals("Operators_dx") && value != null
                                && (value.equals("0") || value.equals("1"))) {
                            ZJSDK.useDX = value.equals("1");
                        } else if (flag) {

                            if (tagName.equals("APPID")) {
                                ZJSDK.APPID = value;
                            } else if (tagName.equals("APPKEY")) {
                                ZJSDK.APPKEY = value;
                            } else if (tagName.equals("dxcpid")) {
                                // A non-numeric dxcpid throws, and the catch below drops it,
                                // leaving DX_CPID unchanged.
                                ZJSDK.DX_CPID = Integer.parseInt(value);
                            } else if (tagName.equals("id")) {

                                // An entry starts only on text inside id itself, e.g. the line
                                // break in <id>\n<name>a</name><feeCode>b</feeCode></id>; name and
                                // feeCode then fill it and </id> stores it under a.
                                info = new ChargeInfo();
                            } else if (tagName.equals("xfeeId")) {
                            } else {
                                // Before the first id text info is null, and the resulting
                                // NullPointerException is swallowed by the catch below.
                                info.putValue(tagName, value);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };

            Xml.parse(xml, handler);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
