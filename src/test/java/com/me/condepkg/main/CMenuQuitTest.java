/*
 * Checks that pressing the main menu's quit button ends the game thread. It runs against the
 * shared game, so it ends the application for every test after it.
 */
package com.me.condepkg.main;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.math.Vector2;

import java.util.concurrent.Callable;

import org.junit.Test;

public class CMenuQuitTest
{
	@Test
	public void BeendenEndsTheGame() throws InterruptedException
	{
		final CBookGame Game = CGameRunner.Start();
		CGameRunner.Run(new Runnable() { public void run() { Game.m_InputProcessor.keyDown(131); } });
		// Waits until the main menu is shown and its table has no actions left, so touches hit the
		// buttons where they have settled.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return Game.getScreen() instanceof CMainMenuScreen && ((CMenuScreen)Game.getScreen()).m_MenuTable.getActions().size == 0; } }, 10);
		Thread GameThread = CGameRunner.Run(new Callable<Thread>() { public Thread call()
		{
			// The quit button is found by its style from the skin, not by its position.
			for (Actor Child : ((CMenuScreen)Game.getScreen()).m_MenuTable.getChildren())
				if (((Button)Child).getStyle() == Game.m_Skin.get("beenden", Button.ButtonStyle.class))
				{
					// The point (10, 10) inside the button is converted to screen coordinates,
					// because Stage.touchDown takes screen pixels.
					Vector2 Position = Game.m_PresentScreen.m_Stage.stageToScreenCoordinates(Child.localToStageCoordinates(new Vector2(10, 10)));
					Game.m_PresentScreen.m_Stage.touchDown((int)Position.x, (int)Position.y, 0, 0);
				}
			// The game thread is returned so the test thread can wait for it to end.
			return Thread.currentThread();
		} });
		// The thread must end within 10 s, which shows the game has stopped.
		GameThread.join(10000);
		assertFalse(GameThread.isAlive());
	}
}
