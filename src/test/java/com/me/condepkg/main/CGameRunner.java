/*
 * Runs the real game for the tests in one shared desktop window. Start creates it once. Run posts
 * code to the game thread and blocks until it returns, and WaitFor polls a condition there.
 * Frames, ShowPage, OpenSection and WaitForBook build on these. Drag and Key move the real mouse
 * and keyboard through the external xdotool command, relative to the window.
 */
package com.me.condepkg.main;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.quavimex.knard.CKnard;
import com.quavimex.knard.desktop.DesktopLauncher;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.lwjgl.opengl.Display;

/**
 * Starts the real game once per test run through the desktop backend (under Xvfb) and runs test
 * code on its thread. Needs the natives of x86_64: elsewhere the tests that use it are skipped.
 */
public class CGameRunner
{
	/**
	 * Set once by Start and never cleared, so every test in the JVM drives this same game.
	 */
	static CBookGame m_Game;

	public static synchronized CBookGame Start()
	{
		String sArch = System.getProperty("os.arch");
		// Outside x86_64, the assumption fails and JUnit marks the test as skipped, not failed.
		Assume.assumeTrue("libGDX 1.5.5 has natives for x86_64 only", sArch.equals("amd64") || sArch.equals("x86_64"));
		if (m_Game == null)
		{
			LwjglApplicationConfiguration Config = DesktopLauncher.CreateConfiguration();
			// Without this, the backend would end the JVM when the game exits, and the rest of the
			// run would stop with it.
			Config.forceExit = false;
			m_Game = new CKnard();
			new LwjglApplication(m_Game, Config);
			// Start returns only once the first level load has finished and the game has left its
			// loading screen, waiting up to 60 s.
			WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_bLevelLoadFinalized && m_Game.getScreen() == null; } }, 60);
		}
		return m_Game;
	}

	/** Runs the call on the game thread between two frames and gives its result. */
	public static <T> T Run(final Callable<T> _Call)
	{
		// Slot 0 holds the call's result and slot 1 holds anything it threw. The array lets the
		// posted runnable write to values that are effectively final.
		final Object[] Result = new Object[2];
		final CountDownLatch Done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				try { Result[0] = _Call.call(); }
				catch (Throwable e) { Result[1] = e; }
				Done.countDown();
			}
		});
		try
		{
			// If the game thread has not run the call within 30 s, the test fails.
			if (!Done.await(30, TimeUnit.SECONDS))
				fail("the game thread stopped");
		}
		catch (InterruptedException e) { throw new RuntimeException(e); }
		// An exception from the call is rethrown on the test thread, wrapped in a
		// RuntimeException.
		if (Result[1] != null) throw new RuntimeException((Throwable)Result[1]);
		@SuppressWarnings("unchecked") T Value = (T)Result[0];
		return Value;
	}

	public static void Run(final Runnable _Runnable)
	{
		// Adapts a Runnable to the Callable form, with null as its result.
		Run(new Callable<Object>() { public Object call() { _Runnable.run(); return null; } });
	}

	/** Waits, frame by frame, until the condition holds on the game thread. */
	public static void WaitFor(Callable<Boolean> _Condition, float _fSeconds)
	{
		// The deadline is in milliseconds. For example, 30 s gives now + 30000.
		long lEnd = System.currentTimeMillis() + (long)(_fSeconds * 1000);
		while (System.currentTimeMillis() < lEnd)
		{
			// Until the application exists, Gdx.app is null and the condition is not run.
			if (Gdx.app != null && Run(_Condition)) return;
			// Pausing 20 ms between polls keeps the loop from posting runnables without a break.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		fail("condition not reached in " + _fSeconds + " s");
	}

	/**
	 * Opens the book of the section as the game does on a change of section, then shows another
	 * page and page 0 again: leaving a page resets it, so each test starts with it fresh. With no
	 * other page (-1), the book of section 0 is opened first, so that the section loads anew.
	 */
	public static CBookGame OpenSection(final int _iSection, final String _sFirstLayer, int _iOtherPage)
	{
		Start();
		// With -1, section 0's cover is opened first, so the section asked for afterwards loads
		// again instead of being kept.
		if (_iOtherPage < 0) OpenSection(0, "CoverLayer", 1);
		Run(new Runnable() { public void run() { m_Game.m_iSectionIndex = _iSection; } });
		// The wait is for the named layer to appear, which shows the new section's level has been
		// built.
		WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_GameLevelNE.getLayerByName(_sFirstLayer) != null; } }, 30);
		WaitForBook();
		if (_iOtherPage < 0) return m_Game;
		ShowPage(_iOtherPage);
		ShowPage(0);
		return m_Game;
	}

	public static void ShowPage(final int _iPage)
	{
		Run(new Runnable() { public void run() { m_Game.SetPresentLayer(_iPage); } });
		WaitForBook();
		Frames(2);
	}

	/** Taps the point of the page given in editor pixels (y down), through the input processor. */
	public static void TapPage(final float _fX, final float _fY)
	{
		Run(new Runnable() { public void run()
		{
			// Editor x runs from -400 to 400 and y from -640 to 640, with 0 at the centre. In a
			// 480x768 window, (0, 0) becomes (240, 384) and (-310, 340) becomes (54, 588).
			int iX = (int)((_fX + 400) * Gdx.graphics.getWidth() / 800), iY = (int)((640 + _fY) * Gdx.graphics.getHeight() / 1280);
			m_Game.m_InputProcessor.touchDown(iX, iY, 0, 0);
			m_Game.m_InputProcessor.touchUp(iX, iY, 0, 0);
		} });
		Frames(3);
	}

	/** The index of the present page. */
	public static int Page()
	{
		return Run(new Callable<Integer>() { public Integer call() { return m_Game.m_LogicLevelNE.getPresentPageIndex(); } });
	}

	/** The item of the present level with the name. */
	public static <T> T Item(String _sName)
	{
		// This runs on the calling thread. A wrong type fails with ClassCastException at the
		// caller's assignment.
		@SuppressWarnings("unchecked") T Item = (T)m_Game.m_GameLevelNE.getItemByName(_sName);
		return Item;
	}

	/** The logic object of the present level with the name. */
	public static <T> T Object(String _sName)
	{
		@SuppressWarnings("unchecked") T Object = (T)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get(_sName);
		return Object;
	}

	/** Waits until no page turn runs, no screen is shown and the present page is focused. */
	public static void WaitForBook()
	{
		WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.getScreen() == null && !m_Game.m_PageTransitioner.m_bTransitionActive
			&& m_Game.m_GameLevelNE.GetPresentLayer().GetStatus() == CGameLayerNE.EPageStatus.kFocused; } }, 60);
	}

	/** Drags the real mouse over the window from one window pixel to another, through xdotool. */
	public static void Drag(int _iFromX, int _iFromY, int _iToX, int _iToY)
	{
		Drag(_iFromX, _iFromY, _iToX, _iToY, 10);
	}

	public static void Drag(int _iFromX, int _iFromY, int _iToX, int _iToY, int _iSteps)
	{
		// The window's position on the screen is read on the game thread, because the xdotool
		// coordinates are absolute.
		int[] Origin = Run(new Callable<int[]>() { public int[] call() { return new int[] { Display.getX(), Display.getY() }; } });
		Xdotool("mousemove", "" + (Origin[0] + _iFromX), "" + (Origin[1] + _iFromY), "mousedown", "1");
		for (int i = 1; i <= _iSteps; i++)
		{
			// Integer interpolation. Going from 400 to 60 in 10 steps, step 1 lands at 400 +
			// (-340)*1/10 = 366. Two frames after each move let the game see every position.
			Xdotool("mousemove", "" + (Origin[0] + _iFromX + (_iToX - _iFromX) * i / _iSteps), "" + (Origin[1] + _iFromY + (_iToY - _iFromY) * i / _iSteps));
			Frames(2);
		}
		Xdotool("mouseup", "1");
		Frames(2);
	}

	/** Holds a key of the real keyboard down for the time given, through xdotool. */
	public static void Key(String _sKey, long _lMillis)
	{
		// The key goes to the first window whose name matches Knard, shown as %1 in xdotool's
		// window stack.
		Xdotool("search", "--name", "Knard", "keydown", "--window", "%1", _sKey);
		try { Thread.sleep(_lMillis); } catch (InterruptedException e) { throw new RuntimeException(e); }
		Xdotool("search", "--name", "Knard", "keyup", "--window", "%1", _sKey);
		Frames(2);
	}

	static void Xdotool(String... _Args)
	{
		String[] Command = new String[_Args.length + 1];
		Command[0] = "xdotool";
		System.arraycopy(_Args, 0, Command, 1, _Args.length);
		try
		{
			// A non-zero exit code from xdotool fails the test. inheritIO puts xdotool's output in
			// the test log.
			if (new ProcessBuilder(Command).inheritIO().start().waitFor() != 0) fail("xdotool failed");
		}
		catch (Exception e) { throw new RuntimeException(e); }
	}

	/** Lets the game run the given number of frames. */
	public static void Frames(int _iCount)
	{
		// Each empty runnable waits for one turn of the game loop, so a count of n lets about n
		// frames run.
		for (int i = 0; i < _iCount; i++)
			Run(new Runnable() { public void run() { } });
	}
}
