/*
 * Checks on section 30 that text boxes show their text at once or write it out with a quill sound.
 * It also checks that the named shaders compile, that a broken one is refused, that the mesh item
 * gets its mesh, that a shader variable effect runs down and how a trigger clamps a point.
 */
package game.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import core.CShaderManager;


import java.util.concurrent.Callable;

import logic.effect.CObjectEffectShaderVariable;
import logic.object.CEffectTemplateObject;
import logic.object.CObjectRectangle;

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
		m_Game = CGameRunner.OpenSection(30, "Art0", 1);
	}

	@Test
	public void TextBoxShowsItsTextAtOnceOrWritesItLiveWithTheQuill() throws InterruptedException
	{
		final CTextBoxItem Always = CGameRunner.Item("TextAlways"), Live = CGameRunner.Item("TextLive");
		// TextAlways shows all 10 characters of its text without any tap.
		assertEquals("Hallo Welt".length(), Always.GetNumShownChars(), 0);
		assertEquals(0, Live.GetNumShownChars(), 0);
		CGameRunner.TapPage(100, -500);
		Thread.sleep(500);
		float fShown = Live.GetNumShownChars();
		// Half a second after the tap, TextLive has written more than one but fewer than all 13
		// characters, and the quill loop has an id.
		assertTrue(fShown > 1 && fShown < "Es war einmal".length());
		assertNotEquals(-1, Live.m_iQuillLoopFXId);
		Thread.sleep(1500);
		// Two seconds after the tap all 13 characters are shown.
		assertEquals("Es war einmal".length(), Live.GetNumShownChars(), 0);
	}

	@Test
	public void TextureShadersCompileAndTheMeshIsBuilt()
	{
		CGameRunner.TapPage(300, -500);
		CGameRunner.Frames(5);
		String sFailed = CGameRunner.Run(new Callable<String>() { public String call()
		{
			// Gathers the names of shaders that are missing or not compiled, so a failing run
			// lists each of them.
			String sLog = "";
			for (String sShader : new String[] { "inkfadeshader", "mesh", "touchwater" })
				if (CShaderManager.GetShader(sShader) == null || !CShaderManager.GetShader(sShader).isCompiled())
					sLog += sShader + " ";
			return sLog;
		} });
		assertEquals("", sFailed);
		// CreateShader reports false for broken and registers nothing under that name.
		assertFalse(CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return CShaderManager.CreateShader("broken"); } }));
		assertNull(CShaderManager.GetShader("broken"));
		assertNotNull(((CTextureItem)CGameRunner.Item("Meshy")).m_Mesh);
		// The ShaderVariable effect feeds the water its ripple, whose power runs down over time.
		float fPower = ((CObjectEffectShaderVariable)((CEffectTemplateObject)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get("Ripple")).m_EffectInstances.get(0)).m_fFloatParam;
		assertTrue(fPower > 0 && fPower < 1);
		// A point left of and below a trigger lies at its bottom-left corner.
		assertEquals(new Vector2(0, 0), ((CObjectRectangle)CGameRunner.Object("TapRipple")).GetRelativeClampedPosition(new Vector2(-100, -100)));
	}
}
