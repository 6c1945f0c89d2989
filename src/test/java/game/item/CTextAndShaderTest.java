package game.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import core.CShaderManager;


import java.util.concurrent.Callable;

import logic.effect.CObjectEffectShaderVariable;
import logic.object.CEffectTemplateObject;

import org.junit.Before;
import org.junit.Test;

/**
 * Text boxes and the texture shaders on the test level levels/book30.ktl.
 */
public class CTextAndShaderTest
{
	CBookGame m_Game;

	@Before
	public void ShowTheArtPageAfresh()
	{
		m_Game = CGameRunner.Start();
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_iSectionIndex = 30; } });
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_GameLevelNE.getLayerByName("Art0") != null; } }, 30);
		CGameRunner.WaitForBook();
		ShowPage(1);
		ShowPage(0);
	}

	void ShowPage(final int _iPage)
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetPresentLayer(_iPage); } });
		CGameRunner.WaitForBook();
		CGameRunner.Frames(2);
	}

	void Tap(final float _fX, final float _fY)
	{
		CGameRunner.Run(new Runnable() { public void run()
		{
			int iX = (int)((_fX + 400) * 480 / 800), iY = (int)((640 + _fY) * 768 / 1280);
			m_Game.m_InputProcessor.touchDown(iX, iY, 0, 0);
			m_Game.m_InputProcessor.touchUp(iX, iY, 0, 0);
		} });
		CGameRunner.Frames(3);
	}

	<T> T Item(final String _sName)
	{
		@SuppressWarnings("unchecked") T Item = (T)m_Game.m_GameLevelNE.getItemByName(_sName);
		return Item;
	}

	@Test
	public void TextBoxShowsItsTextAtOnceOrWritesItLiveWithTheQuill() throws InterruptedException
	{
		final CTextBoxItem Always = Item("TextAlways"), Live = Item("TextLive");
		assertEquals("Hallo Welt".length(), Always.GetNumShownChars(), 0);
		assertEquals(0, Live.GetNumShownChars(), 0);
		Tap(100, -500);
		Thread.sleep(500);
		float fShown = Live.GetNumShownChars();
		assertTrue(fShown > 1 && fShown < "Es war einmal".length());
		assertNotEquals(-1, Live.m_iQuillLoopFXId);
		Thread.sleep(1500);
		assertEquals("Es war einmal".length(), Live.GetNumShownChars(), 0);
	}

	@Test
	public void TextureShadersCompileAndTheMeshIsBuilt()
	{
		Tap(300, -500);
		CGameRunner.Frames(5);
		String sFailed = CGameRunner.Run(new Callable<String>() { public String call()
		{
			String sLog = "";
			for (String sShader : new String[] { "inkfadeshader", "mesh", "touchwater" })
				if (CShaderManager.GetShader(sShader) == null || !CShaderManager.GetShader(sShader).isCompiled())
					sLog += sShader + " ";
			return sLog;
		} });
		assertEquals("", sFailed);
		assertNotNull(((CTextureItem)Item("Meshy")).m_Mesh);
		// The ShaderVariable effect feeds the water its ripple, whose power runs down over time.
		float fPower = ((CObjectEffectShaderVariable)((CEffectTemplateObject)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get("Ripple")).m_EffectInstances.get(0)).m_fFloatParam;
		assertTrue(fPower > 0 && fPower < 1);
	}
}
