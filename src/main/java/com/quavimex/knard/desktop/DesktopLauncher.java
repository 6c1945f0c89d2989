/*
 * Starts the game in a desktop window through the LWJGL backend. The configuration is a separate
 * public method so other code can reuse it and change it before starting.
 */
package com.quavimex.knard.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.quavimex.knard.CKnard;

/**
 * Starts the game on the desktop, in a window of the book's 800x1280 portrait shape. Run it with
 * assets/ as the working directory.
 */
public class DesktopLauncher
{
	public static LwjglApplicationConfiguration CreateConfiguration()
	{
		LwjglApplicationConfiguration Config = new LwjglApplicationConfiguration();
		Config.title = "Knard";
		// 480x768 keeps the 800:1280 portrait ratio at a scale of 0.6, since 800 × 0.6 = 480 and
		// 1280 × 0.6 = 768.
		Config.width = 480;
		Config.height = 768;
		return Config;
	}

	public static void main(String[] _Args)
	{
		new LwjglApplication(new CKnard(), CreateConfiguration());
	}
}
