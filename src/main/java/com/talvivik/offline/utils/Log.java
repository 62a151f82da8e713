/*
 * Wraps android.util.Log behind the static display flag. While the flag is false, which is the
 * default, every method returns without logging, so setting Log.display = true turns on all
 * logging that goes through this class at once.
 */
package com.talvivik.offline.utils;

public class Log {
    /**
     * Read on each call, so a change at runtime applies from the next message.
     */
    public static boolean display=false;
    public static final String TAG="clg";
    public static void d(String tag, String msg){
        if(display)android.util.Log.e(tag,msg);
    }
    public static void d(String tag,String msg,Exception ex){
        if(display)android.util.Log.d(tag,msg,ex);
    }
    public static void e(String tag, String msg){
        if(display)android.util.Log.e(tag,msg);
    }
    public static void e(String tag,String msg,Exception ex){
        if(display)android.util.Log.e(tag,msg,ex);
    }
    public static void i(String tag, String msg){
        if(display)android.util.Log.e(tag,msg);
    }
    public static void i(String tag,String msg,Exception ex){
        if(display)android.util.Log.i(tag,msg,ex);
    }
    public static void v(String tag, String msg){
        if(display)android.util.Log.v(tag,msg);
    }
    public static void v(String tag,String msg,Exception ex){
        if(display)android.util.Log.v(tag,msg,ex);
    }
    public static void w(String tag, String msg){
        if(display)android.util.Log.w(tag,msg);
    }
    public static void w(String tag,String msg,Exception ex){
        if(display)android.util.Log.w(tag,msg,ex);
    }
}
