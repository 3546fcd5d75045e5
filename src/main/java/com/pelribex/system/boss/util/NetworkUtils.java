/*
 * Reports whether the mobile or Wi-Fi connection is in the CONNECTED state. Mobile is checked
 * first, and Wi-Fi only when mobile is not connected.
 */
package com.pelribex.system.boss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean hasNetwork = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取移动网络连接的信息
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A CONNECTING or other state counts as offline, as does any network type other than
            // these two.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                //判断当前网络是否已经连接
                hasNetwork = true;
            }else{
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifiNetworkInfo!=null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED){
                    hasNetwork = true;
                }
            }
        }catch(Exception e){
            // Any failure, such as a null context, is printed and the method returns false.
            e.printStackTrace();
        }
        return hasNetwork;
    }
}
