/*
 * Holds only static fields, read and written directly with no locking, and the private constructor
 * stops instances from being made.
 */
package com.baidu.launcher.i18n.network;

/**
 * The network state as ConnectivityReceiver last saw it: whether a network is connected, and its
 * type name in lower case ("no_net" when there is none).
 */
public final class NetworkState {

	public static boolean connected;

	public static String typeName;

	private NetworkState() {
	}
}
