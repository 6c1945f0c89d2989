/*
 * Game root that builds shared resources and manages screen changes. create loads the UI skin,
 * sets every sound category's master volume to 1, sets up a static asset manager whose texture
 * atlases resolve by screen resolution, and opens the loading screen. setScreen keeps the previous
 * screen alive for one more switch before disposing it. Master volumes live in a static array
 * indexed by category ordinal, and setting one plays a sample for the narrator and FX categories.
 */
package main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.XmlReader;

import core.CAssetErrorListener;
import core.CDebug;
import core.CFontManager;
import core.CShaderManager;
import core.CSounds;

import game.CGameLevel;

import logic.CLogicLevel;
import logic.effect.CEffectFactory;

public abstract class GoonGame extends Game
{
	/******************************************************************************
	 * 
	 * DATA
	 * 
	 ******************************************************************************/
	// Debug mode
	public static final boolean kDEBUG = false;
	// Singleton for level
	public static CLogicLevel m_LogicLevel;
	// Game level
	public CGameLevel m_GameLevel;
	// Game screen
	public CGameScreen m_PresentScreen;
	public CGameScreen m_OldScreen;
	//
	public static AssetManager m_AssetManager = null;
	public static BitmapFont m_BitmapFont;
	public TextureAtlas m_TextureAtlas;
	CAssetErrorListener m_AssetErrorListener = new CAssetErrorListener();
	//
	public Skin m_Skin;
	
	// Debug modes
	public static boolean m_bDebugLogic = false;
	public static boolean m_bDebugPhysics = false;
	public static boolean m_bDebugText = false;
	public static boolean m_bDebugRenderFPS = false;
	
	// XML stream
	protected XmlReader.Element m_XMLLevelElement = null;
	
	// Effect factory
	public CEffectFactory m_EffectFactory;
	
	int iFrame = 0;
	
	
	/******************************************************************************
	 * 
	 * METHODS
	 * 
	 ******************************************************************************/
	// Constructor
	public GoonGame()
	{
		// The abstract factory method runs during construction, before subclass field
		// initializers, so it cannot rely on subclass fields.
		m_EffectFactory = CreateEffectFactory();
	}
	//
	// -> Create effect factory
	public abstract CEffectFactory CreateEffectFactory();
	//
	// -> Create loading screen
	public abstract CGameScreen CreateLoadingScreen();
	//
	// -> Create main menu screen
	public abstract CGameScreen CreateMainMenuScreen();
	//
	// -> Create playing screen
	public abstract CGameScreen CreatePlayingScreen();
	//
	// -> Create assets
	@Override public void create() 
	{
		// Create skin
		m_Skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
		
		// Disable debug pop-ups
		CDebug.m_bAllowPopUp = false;
		
		// Set master volumes to 1
		for (int iCategory = 0; iCategory < CSounds.ESoundCategory.kNumOf.ordinal(); ++iCategory) { m_fMasterVolume[iCategory] = 1.0f; }

		// Create asset manager
		m_AssetManager = new AssetManager();

		ResolutionFileResolver.Resolution[] ResolutionArray;
		ResolutionFileResolver Resolver = null;

		ResolutionArray = new ResolutionFileResolver.Resolution[] { new ResolutionFileResolver.Resolution(320, 480, ".320480"),
		                                                            new ResolutionFileResolver.Resolution(480, 800, ".480800"),
		                                                            new ResolutionFileResolver.Resolution(480, 854, ".480854"),
		                                                            new ResolutionFileResolver.Resolution(1024, 1024, ".10241024")};
		// Each entry pairs a screen size with a suffix; the resolver picks the entry that best
		// fits the current screen and loads atlas files through that suffix. Only texture atlases
		// use it, and other asset types keep their default loaders.
		Resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), ResolutionArray);

		m_AssetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(Resolver));
		
		// Set error handler
		m_AssetManager.setErrorListener(m_AssetErrorListener);

		// Set texture asset manager
		Texture.setAssetManager(m_AssetManager);
		
		// Create default font
		m_BitmapFont = new BitmapFont();
		
		// Start with loading screen
		setScreen(CreateLoadingScreen());
 	}
	//
	// -> Change current screen
	public void setScreen(CGameScreen _GameScreen)
	{
		// Delete old screen
		if (m_OldScreen != null) { m_OldScreen.dispose(); }
		
		// Move present to old screen
		m_OldScreen = m_PresentScreen;
		
		// Set new screen
		super.setScreen(_GameScreen);
		
		// Set present screen
		m_PresentScreen = _GameScreen;
	}
	// -> Destroy object
	public void dispose()
	{
		// Dispose font manager
		CFontManager.dispose(m_AssetManager);
		// Dispose shader manager
		CShaderManager.dispose();
		
		// Delete game screens
		if (m_OldScreen != null) { m_OldScreen.dispose(); }
		// Both the previous and current screens are disposed, since setScreen keeps the previous
		// one alive until the next switch.
		if (m_PresentScreen != null) { m_PresentScreen.dispose(); }
		
		// Dispose asset modules
		m_AssetManager.dispose();
		m_BitmapFont.dispose();
		// The static reference is cleared so the disposed manager is no longer reachable through
		// it.
		m_AssetManager = null;
		
		// Delete skin
		if (m_Skin != null) { m_Skin.dispose(); }
		
		// Dispose super
		super.dispose();
	}
	
	
	/*************************************************************************
	 * 
	 * AUDIO FILES
	 * 
	 *************************************************************************/
	private static float[] m_fMasterVolume = new float[CSounds.ESoundCategory.kNumOf.ordinal()];
	//
	// -> Master Volume
	public void SetMasterVolume(float _fVol, CSounds.ESoundCategory _Category)
	{
		// Indexed by ordinal; the kNumOf entry has no slot, because the array is sized to its
		// ordinal.
		m_fMasterVolume[_Category.ordinal()] = _fVol;
		// A zero-time update of the static logic level, which must already be assigned, runs right
		// after the new volume is stored.
		m_LogicLevel.Update(0.0f);
		
		// Play a sample sound for the changed category
		if (_Category == CSounds.ESoundCategory.kNarrator)
		{
			String sOkSound = CSounds.Load("ok", CSounds.EGdxSoundType.kStream);
			// finishLoading blocks until every queued asset, this sound included, is loaded, so it
			// can be played at once.
			m_AssetManager.finishLoading();
			CSounds.PlayMusic(sOkSound, 1.0f, false, _Category);
		}
		// Only the narrator and FX categories play a sample; other categories just store the
		// volume.
		if (_Category == CSounds.ESoundCategory.kFX)
		{
			String sOwlSound = CSounds.Load("owlscream", CSounds.EGdxSoundType.kStream);
			m_AssetManager.finishLoading();
			CSounds.PlayMusic(sOwlSound, 1.0f, false, _Category);
		}
	}
	//
	public static float GetMasterVolume(CSounds.ESoundCategory _Category)
	{
		// Static, so code without a game instance can read volumes; every entry is 0 until create
		// sets it to 1.
		return m_fMasterVolume[_Category.ordinal()];
	}
	//
	public static CLogicLevel GetLogicLevel()
	{
		return m_LogicLevel;
	}
}
