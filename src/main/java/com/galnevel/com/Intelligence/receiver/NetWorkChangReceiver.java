/*
 * Turns connectivity broadcasts into a single integer for one listener: 0 for no network, 1 for
 * mobile and 2 for wifi. NetworkTypeUtils asks ConnectivityManager for the active network and
 * returns -1, 0 or 1, and onReceive shifts that value up by one. If no listener has been set,
 * broadcasts are received and ignored.
 */
package com.galnevel.com.Intelligence.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkChangReceiver extends BroadcastReceiver{

	/**
	 * Only one listener is held, and each call to setListener replaces the previous one.
	 */
	private NetworkListener mListener;
	public static interface NetworkListener
	{
		void onNetworkChanged(int type);
	}
	
	public void setListener(NetworkListener mListener)
	{
		this.mListener = mListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For example, an active wifi connection gives WIFI (1) here, and the listener then
		// receives 2.
		int netType = NetworkTypeUtils.getNetworkType(context);
		switch (netType) {
		case NetworkTypeUtils.NONETWORK:
			if (mListener != null)
			{
				mListener.onNetworkChanged(0);
			}
			break;
			
		case NetworkTypeUtils.MOBILE:
			if (mListener != null)
			{
				mListener.onNetworkChanged(1);
			}
			break;
			
		case NetworkTypeUtils.WIFI:
			if (mListener != null)
			{
				mListener.onNetworkChanged(2);
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * 网络类型工具类
	 */
	public static class NetworkTypeUtils
	{
		/** 没有网络 */
		public static final int NONETWORK = -1;
		/** 移动网络 */
		public static final int MOBILE = 0;
		/** wifi网络 */
		public static final int WIFI = 1;
		/**
		 * 获取当前网络类型
		 * @return -1：没有网络  0:mobile   1:wifi
		 */
		public static final int getNetworkType(Context context)
		{
			// Stays -1 when there is no active network or it is not connected. Any type other than
			// mobile or wifi also ends at -1 through the default branch.
			int netType = NONETWORK;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			//连接
			if (ni != null && ni.isConnected())
			{
				int nType = ni.getType();
				switch (nType)
				{
					case ConnectivityManager.TYPE_MOBILE:
						netType = MOBILE;
						break;
					case ConnectivityManager.TYPE_WIFI:
						netType = WIFI;
						break;
					default:
						netType = NONETWORK;
				}
			}
			return netType;
		}

	}
}
