/*
 * Builds bitmap fonts from TrueType files and keeps them in one static map keyed by file path. A
 * font must be made with CreateFont before GetFont can return it, and dispose releases every font
 * and empties the map.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;

/*
 * A store of all TrueType fonts used in this game, each made once per path
 */
public class CFontManager
{
	/**
	 * Shared by every caller for the life of the process, because it is static and only dispose
	 * empties it.
	 */
	static HashMap<String, BitmapFont> m_Fonts = new HashMap<String, BitmapFont>();

	/**
	 * Makes the font of a .ttf file with the characters of German text. An already made path
	 * returns true without making it again.
	 */
	public static boolean CreateFont(String _sTTFPath, AssetManager _AssetManager)
	{
		// A second call with the same path keeps the first font, so the size and characters of the
		// first call win.
		if( CFontManager.GetFont(_sTTFPath) != null )
			return true;

		// A missing file stores nothing and returns false, so GetFont keeps returning null for
		// that path.
		if( !Gdx.files.internal(_sTTFPath).exists() )
			return false;

		FreeTypeFontGenerator Generator = new FreeTypeFontGenerator(Gdx.files.internal(_sTTFPath));
		FreeTypeFontGenerator.FreeTypeFontParameter Parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The glyphs are rasterised at 64 pixels. Text drawn at other sizes is scaled from this
		// size.
		Parameter.size = 64;
		Parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + "„“‚‘–…"; // umlauts and ß are in the defaults
		m_Fonts.put(_sTTFPath, Generator.generateFont(Parameter));
		// Only the generator is released here. The generated font stays in the map until dispose.
		Generator.dispose();

		return true;
	}

	public static BitmapFont GetFont(String _sTTFPath)
	{
		// Gives null for any path that has not been made, or that was made before the last
		// dispose.
		return m_Fonts.get(_sTTFPath);
	}

	/**
	 * Releases every font and empties the store, so paths can be made again.
	 */
	public static void dispose(AssetManager _AssetManager)
	{
		for( BitmapFont Font : m_Fonts.values() )
		{
			Font.dispose();
		}
		m_Fonts.clear();
	}
}
