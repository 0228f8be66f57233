package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity: a plain Activity for the game's MainActivity
 * to extend. The engine itself is not rebuilt here.
 */
public class UnityPlayerActivity extends Activity {
}
