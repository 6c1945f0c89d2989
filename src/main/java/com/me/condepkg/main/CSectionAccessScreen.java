/*
 * Shows a chapter-selection menu over a background level loaded from "sectionselect/stage0.ktl",
 * whose first layer render draws each frame. Five section images sit on the stage. A click inside
 * an image's texture bounds calls SelectSection, which stores the chosen CSection, swaps the label
 * text, lights up the OK button and starts that section's path fade. update keeps the images and
 * path textures in step with the selection. OK unloads the background level and jumps the book to
 * the section's page; back just closes the menu. Every texture created here is kept in m_Textures
 * so dispose can free it.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.XmlReader;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLevelNE;

import core.CSounds;

import game.item.CEffectItem;
import game.item.CItem;
import game.item.CTextureItem;

import java.io.IOException;
import java.util.ArrayList;

import main.GoonGame;

public class CSectionAccessScreen extends CMenuScreen
{
	// in which order do the sections appear
	class CSection
	{
		/**
		 * iPageIndex is the layer index in the book's main level that the OK button prepares and
		 * hands to OnPageTransitionFinished.
		 */
		CSection(int _iPageIndex, String _sTitle, String _sSubtitle) { iPageIndex = _iPageIndex; sTitle = _sTitle; sSubtitle = _sSubtitle; }
		int iPageIndex;
		String sTitle;
		String sSubtitle;
	}
	/**
	 * The array order matches the image order: section image i selects m_Sections[i].
	 */
	public CSection[] m_Sections = { 
			new CSection(1, "", "Wie Knards Tal zerstört wird und die Eule verloren geht. Wie er sich aufmacht, die Eule zu retten und herauszufinden, wer sein Tal zerstört hat."),
			new CSection(9, "", "Wie Knard die Trollhöhle erforscht und die Eule vor dem Kochtopf rettet. Wie er mit dem König der Trolle einen Handel vereinbart."),
			new CSection(17, "", "Wie Knard den Prinz der Trolle aus den Händen der Ritter befreit. Wie er zum Dank den roten Stein aus seinem Traum erhält."),
			new CSection(30, "", "Wie Knard sich in die Burg schleicht und das Rittermädchen vor dem Mond beschützt. Und wie er den blauen Stein erhält und sich zum Turm aufmacht."),
			new CSection(38, "", "Wie Knard die große Schlacht beobachtet und den grünen Stein erhält. Wie er den dunklen Turm betritt, und mit den Zaubersteinen den Mond besiegt.")
	};
	
	/**
	 * Stays null until the first section click; while null the OK button ignores clicks and every
	 * image and path stays invisible.
	 */
	CSection m_SelectedSection = null;
	
	class CClickableImage
	{
		int iGotoSection;
		TextureData Data;
		/**
		 * The texture read its file's width and height, which Hit compares with.
		 */
		public CClickableImage(Texture _Texture) { Data = _Texture.getTextureData(); }
		public boolean Hit(int _x, int _y) { return _x < Data.getWidth() && _y < Data.getHeight(); }
	}
	
	ArrayList<Image> m_Images = new ArrayList<Image>(5);
	/**
	 * The section images and the two buttons' textures, which dispose releases.
	 */
	ArrayList<Texture> m_Textures = new ArrayList<Texture>(7);
	/**
	 * Reset to 0 on each selection and raised by delta/kFadeInDuration in update, so a path
	 * reaches full alpha 3.5 seconds after its section is picked.
	 */
	float m_fFadePathRatio = 0f;
	final float kFadeInDuration = 3.5f;
	float m_fTime = 0f;
	final float kAlphaInterval = 2f;	// period in seconds
	CGameLevelNE m_GameLevelNE;
	Label m_LabelText;
	/**
	 * Passed to the background layer's Draw in render.
	 */
	TextureAtlas m_DummyAtlas = new TextureAtlas();		// leere Atlas-Instanz, da die Objekte der verwendeten Level nicht aus eine Textur-Atlas benutzen
	ImageButton m_OKButton;

	public CSectionAccessScreen(CBookGame _BookGame)
	{
		super(_BookGame);
		
		// Das stage 0 Level im Hintergrund laden
		if (m_GameLevelNE == null)
		{
			XmlReader.Element XMLLevelElement = null;
			FileHandle handle = Gdx.files.internal("sectionselect/stage0.ktl");
			try {
				XMLLevelElement = _BookGame.m_XMLReader.parse(handle);
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_GameLevelNE = new CGameLevelNE(_BookGame, XMLLevelElement, false);
		}
		// finishLoading blocks until the queued assets are loaded, so the first render can already
		// draw the background.
		m_GameLevelNE.Load(GoonGame.m_AssetManager, _BookGame.m_TextureAtlas);
		GoonGame.m_AssetManager.finishLoading();
		
		// Label für den Text anlegen
		Label.LabelStyle style = new Label.LabelStyle();
        style.font = m_Skin.getFont("default-font");
        m_LabelText = new Label("Tippe auf die Zahlen, um ein Kapitel auszuwählen.", style);
        m_LabelText.setFontScale(0.6f);				
        m_LabelText.setAlignment(Align.center);
        m_LabelText.setColor(new Color(0.12f, 0f, 0.18f, 1f));
        m_LabelText.setWrap(true);
        // Placed at y = -100 and then moved up by 220, so the label finally sits at y = 120.
        m_LabelText.setBounds(70, -100, 660, 400);							
        m_Stage.addActor(m_LabelText);
        m_LabelText.moveBy(0, 220);
        
        
        
        // Images anlegen und Mausklicks abfangen
        for (int i = 0; i<5; i++)
        {
    		String sTexName = "sectionselect/Sec" + (i+1) + ".png";
        	Image secImg = CreateSectionImageItem(i, sTexName);
    		m_Images.add(secImg);	
    		m_Stage.addActor(secImg);
        }
		// Positions are in stage coordinates and must keep the same order as m_Sections.
		m_Images.get(0).setPosition(601,565);
		m_Images.get(1).setPosition(106,617);
		m_Images.get(2).setPosition(534,795);
		m_Images.get(3).setPosition(166,857);
		m_Images.get(4).setPosition(454,936);
		
        // ZURÜCK-Button
		{
			Texture buttexture = new Texture("sectionselect/ui-back.png");
			m_Textures.add(buttexture);
			Image b = new Image(buttexture);
			ImageButton menuButton = new ImageButton(b.getDrawable());
			menuButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{	
					m_SelectSoundFX.play();
					m_BookGame.SetMenuActive(false);
				}
			});
			m_Stage.addActor(menuButton);
			menuButton.setPosition(80, 50);
		}
		
		// OK-Button
		{
			Texture buttexture = new Texture("sectionselect/ui-ok.png");
			m_Textures.add(buttexture);
			Image b = new Image(buttexture);
			m_OKButton = new ImageButton(b.getDrawable());
			m_OKButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{	
					// Nothing happens until a section is chosen, matching the button's dimmed 0.2
					// alpha.
					if (m_SelectedSection != null)
					{
						m_SelectSoundFX.play();
						// The background level is unloaded before the target page's assets are
						// queued; finishLoading then waits for them before
						// OnPageTransitionFinished runs.
						m_GameLevelNE.Unload();
						int iPage = m_SelectedSection.iPageIndex;
						m_BookGame.m_GameLevelNE.m_LayersNE.get(iPage).UpdateStatus(CGameLayerNE.EPageStatus.kPrepared, true, m_BookGame.m_TextureAtlas);
						GoonGame.m_AssetManager.finishLoading();
						m_BookGame.m_LogicLevelNE.OnPageTransitionFinished(iPage);
						m_BookGame.SetMenuActive(false); 					
					}
				}
			});
			m_Stage.addActor(m_OKButton);
			m_OKButton.setPosition(650, 50);
			// Alpha 0.2 marks the button as inactive until SelectSection fades it to full opacity.
			m_OKButton.setColor(1,1,1,0.2f);		// still inactive
		}
	}
	
	private Image CreateSectionImageItem(final int _iSectionIndex, String _sTexture)
	{
		Texture myTex = new Texture(_sTexture);
		m_Textures.add(myTex);
		Image myImage = new Image(myTex);
		final CClickableImage clickableImg = new CClickableImage(myTex);		// clicks count only inside the texture bounds
		clickableImg.iGotoSection = _iSectionIndex;
		myImage.setUserObject(clickableImg);
		myImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{	
				// The click handler reads the index from the target's user object, not from the
				// captured _iSectionIndex, and x and y arrive in the image's local coordinates.
				if (event.getTarget().getUserObject() instanceof CClickableImage)
				{
					CClickableImage clickableImg = (CClickableImage)event.getTarget().getUserObject();
					boolean bHit = clickableImg.Hit((int)x, (int)y);
					if (bHit)
						SelectSection(clickableImg.iGotoSection);
				}
			}
		});
		return myImage;
	}

	/**
	 * For _iIndex 2 it looks up the item "FXSound3" on background layer 0 and, if that is a
	 * CEffectItem, streams "sounds/streams/<m_sEffectSubName>.mp3" as an effect. The label fades
	 * out over 0.4 s, gets the new subtitle, then fades back in.
	 */
	public void SelectSection(int _iIndex)
	{
		// Effekt-Sound anhand des Section-Indexes auswählen.
		CItem soundItem = m_GameLevelNE.m_LayersNE.get(0).getItemByName("FXSound" + (_iIndex+1));
		if (soundItem instanceof CEffectItem)
		{
			String sSound = ((CEffectItem)soundItem).m_sEffectSubName;
			CSounds.PlayMusic("sounds/streams/" + sSound + ".mp3", 1.0f, false, CSounds.ESoundCategory.kFX);
		}
		m_fFadePathRatio = 0f;
		m_SelectedSection = m_Sections[_iIndex];
		Action fadeInOutAction =  Actions.sequence(Actions.fadeOut(0.4f, Interpolation.linear), new CAdaptTextAndTitleAction(), Actions.fadeIn(0.4f, Interpolation.linear));
		m_LabelText.addAction(fadeInOutAction);
		m_OKButton.addAction(Actions.fadeIn(0.3f, Interpolation.sineOut));
	}
	
	@Override
	public void create() 
	{
	}

	@Override
	public void dispose()
	{
		super.dispose();
		for (Texture Tex : m_Textures)
			Tex.dispose();
	}

	/**
	 * Sits between the fade-out and the fade-in in the label's sequence, so the subtitle changes
	 * while the label is invisible.
	 */
	class CAdaptTextAndTitleAction extends RunnableAction
	{
		@Override
		public void run()
		{
			if (m_SelectedSection != null)
				m_LabelText.setText(m_SelectedSection.sSubtitle);
		}
	}

	@Override
	public void update(float delta)
	{
		m_fFadePathRatio += delta/kFadeInDuration;
		m_fTime += delta;
		// Transparenz/Farbe der Section-Images anpassen
		for (int i = 0; i<5; i++)
		{
			if (m_SelectedSection != null && m_SelectedSection == m_Sections[i])
			{
				// The section index shifts the pulse's phase. With kAlphaInterval 2, i = 0 and
				// m_fTime = 0.5 gives sin(π/2) = 1, so alpha is 1.0; at m_fTime = 1.5, sin(3π/2) =
				// -1, so alpha is 0.5. The first step maps sine to [0, 1], the second narrows that
				// to [0.5, 1].
				float fMyTime = i + m_fTime;
				float fAlpha = 0.5f * ((float)Math.sin(2*fMyTime*Math.PI/kAlphaInterval) + 1f);
				fAlpha = 0.5f + 0.5f*fAlpha;
				m_Images.get(i).setColor(1f, 1f, 1f, fAlpha);
			}
			else
				m_Images.get(i).setColor(1, 1, 1, 0);
		}
		// Fade-in für Pfade
		for (int i = 0; i<4; i++)
		{
			CItem pathItem = m_GameLevelNE.m_LayersNE.get(0).getItemByName("Path" + (i+1)+ "Tex");
			if (pathItem instanceof CTextureItem)
			{
				if (m_SelectedSection != null && m_SelectedSection == m_Sections[i])
					((CTextureItem)pathItem).m_TintColor.a = m_fFadePathRatio;
				else
					((CTextureItem)pathItem).m_TintColor.a = 0f;
			}
		}
	}

	@Override
	public void render()
	{
		// Hintergrund zeichnen
		m_GameLevelNE.m_DrawParams.SpriteBatch.begin();
		// Only layer 0 of the background level is drawn, between the batch's begin and end.
		m_GameLevelNE.m_LayersNE.get(0).Draw(m_GameLevelNE.m_DrawParams, GoonGame.m_AssetManager, m_DummyAtlas);
		m_GameLevelNE.m_DrawParams.SpriteBatch.end();	
	}
}
