package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity engine's side of UnitySendMessage: each message is printed and kept, in
 * order, in messages as {object, method, message}.
 */
public class UnityPlayer {

	public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

	/**
	 * Only kept here; Unity calls method on that GameObject.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println("Unity <- " + object + "." + method + " " + message);
		messages.add(new String[] { object, method, message });
	}
}
