/*
 * Keeps static settings shared by the charge code (the IMSI-derived carrier type, per-carrier
 * switches and app credentials) and looks up app resources by name once initialize has stored a
 * context.
 */
package zj.sdk;

import android.content.Context;
import android.content.res.Resources;

public class ZJSDK {
	public static Resources resource;
	private static Context zjContext;
	public static String imsi="";
	public static String APPID="";
	public static String APPKEY="";
	public static int DX_CPID=0;
	public static byte SMS_Type;
	public static boolean useYD = false;
	public static boolean useDX = false;
	public static boolean useLT = false;
	public static void initialize(Context context){
        resource = context.getResources(); 
        zjContext =context;
    }
	public static String getString(String key){
		// An unknown key gives id 0, so getString then throws Resources.NotFoundException.
		int id = resource.getIdentifier(key, "string", zjContext.getPackageName()); 
		return resource.getString(id);
	}
	public static int getImgId(String key){
		return resource.getIdentifier(key, "drawable", zjContext.getPackageName()); 
	}
	
}
