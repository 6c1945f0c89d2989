/*
 * Provides a bottom UI strip as an abstract scene2d actor that slides up or down by 120 units
 * through SetActive. It queues its background texture on the shared asset manager when built. It
 * keeps a horizontal scroll offset that moves at a set speed while its page is focused, clamped
 * between a minimum and a maximum. A drag that starts inside the touch rectangle sets that speed
 * from the drag distance, and after that the speed decays on each focused update. Subclasses draw
 * their content in DrawInner, which runs only once the background has loaded.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.me.condepkg.input.CTargetContext;

import core.CConvertUnits;
import core.CMathHelper;

import game.item.CItem;

import main.GoonGame;

public abstract class CGameLayerUIOverlay extends Actor {
		/**
		 * Created lazily in Draw, so Update repositions it only once it exists.
		 */
		Sprite m_Back;
		protected float m_fMinXOffset;
		protected String m_sScrollableText = "Im Baumloch \u00fcberm zweiten Ast schlief au\u00dfer Knard auch noch ein Gast. Die Eule war mit eingezogen, sie hatte sich im Sturm verflogen, worauf ihr Knard zu Hilfe eilte und seine H\u00f6hle mit ihr teilte. Dort passten sie zu zweit hinein und war'n fortan nicht mehr allein.";
        String m_sFontName = "fonts/buccaneer64.ttf";
		String m_sBackgroundPath = "ui/uibackground.png";
		
		/**
		 * Given in display units: x runs from -400 to 400 with height 120, and Update keeps its y
		 * equal to the actor's y.
		 */
		Rectangle m_UITouchRect= new Rectangle(-400, -760, 800, 120);
		boolean m_bTouchActive=false;
		/**
		 * Holds a raw screen x, not converted to display units.
		 */
		int m_LastXDragPos=0;
		
		protected float m_fInitialOffset = 500;
		/**
		 * Starts at 500, above the 400 maximum, so the first focused update clamps it: 500 minus
		 * 330 × 0.1 gives 467, which is clamped to 400.
		 */
		protected float m_fPresentXOffset = m_fInitialOffset;
		protected float m_fInitialScrollXPerSecond=330.0f; 
		/**
		 * A positive speed lowers the offset each focused update.
		 */
		protected float m_fScrollPXPerSecond = m_fInitialScrollXPerSecond;
		protected boolean m_bScrollSpeedManuallyInfluenced=false;
		
		public CGameLayerUIOverlay(){
			GoonGame.m_AssetManager.load(m_sBackgroundPath, Texture.class);
			// Matches the touch rectangle's starting y, so the strip and its hit area begin
			// together.
			setY(-760);
		}
		
		boolean m_bActive = false;
		protected float m_fMaxXOffset = 400.0f;	
		
		public void Update(float _fTimeDelta, CGameLayerNE.EPageStatus _PageStatus){
			if(m_Back != null)
				m_Back.setY(getY());
			m_UITouchRect.setY(getY());
			if(_PageStatus == CGameLayerNE.EPageStatus.kFocused){
				// The offset moves by speed × time only while the page is focused, for example 330
				// px/s over 0.5 s lowers it by 165.
				m_fPresentXOffset -= m_fScrollPXPerSecond * _fTimeDelta;
			   m_fPresentXOffset = CMathHelper.Clamp(m_fPresentXOffset, m_fMinXOffset, m_fMaxXOffset);
			   DecrementScrollSpeed(_fTimeDelta);
			}
	    }
		/**
		 * The decay is multiplicative per call, not per second: a speed of 300 becomes 255, then
		 * 216.75 on the next two focused updates.
		 */
		public void DecrementScrollSpeed(float _fTimeDelta){
			if(m_bScrollSpeedManuallyInfluenced)
				m_fScrollPXPerSecond *= 0.85f;
		}		
		
	    protected  void Draw(CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas, CGameLayerNE _GameLayerNE){
	    	// Nothing, inner content included, is drawn until the asset manager reports the
	    	// background loaded.
	    	if (GoonGame.m_AssetManager.isLoaded(m_sBackgroundPath)){
		    	if(m_Back == null){
			    	m_Back=new Sprite(GoonGame.m_AssetManager.get(m_sBackgroundPath, Texture.class));		    			
	            	// Later vertical movement is copied onto the sprite in Update.
	            	m_Back.setPosition(-400, getY());
		    	}
	    		_DrawParams.SpriteBatch.setColor(Color.WHITE);
	    		m_Back.draw(_DrawParams.SpriteBatch);
	    		
	    		DrawInner(_DrawParams, _AssetManager, _TextureAtlas, _GameLayerNE);
	    	}
	    }
	    protected abstract void DrawInner(CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas, CGameLayerNE _GameLayerNE);
	   
	    
	    /**
	     * Empty hook, called by the page layer when it becomes focused.
	     */
	    public void Reset(String _sLayerName, CGameLayerNE.EPageStatus _NewStatus){
	    }
	    
	    
	    
		
	    
        /**
         * These are reused across calls, so catchInput returns the same context object each time
         * and the caller must read it before the next call.
         */
        CTargetContext m_TMP_TargetContext = new CTargetContext();
        Vector2 m_TMP_TouchPos =new Vector2();
        
        public CTargetContext catchInput(int x, int y, int pointer, int button, OrthographicCamera _UICamera){
        	m_TMP_TouchPos.set(x, y);
        	// The touch is converted from screen to display units so it can be tested against
        	// m_UITouchRect.
        	CConvertUnits.TouchPositionToLogicPosition(m_TMP_TouchPos, _UICamera);
        	CConvertUnits.ToDisplayUnits(m_TMP_TouchPos);        	
        	if(m_UITouchRect.contains(m_TMP_TouchPos)){
        		m_TMP_TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_Draw;            			
        		m_bTouchActive = true;
        		// Drag tracking then continues in raw screen x.
        		m_LastXDragPos = x;
        	}else{
        		m_TMP_TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_None;
        	}
        	return m_TMP_TargetContext;
        }
        
        public boolean catchInputDrag(int x, int y, int pointer, OrthographicCamera _UICamera){
        	if(m_bTouchActive){
        		// The delta is in raw screen pixels since the previous drag event or the
        		// touch-down.
        		int deltaX = x - m_LastXDragPos;
        		m_LastXDragPos = x;
        		m_bScrollSpeedManuallyInfluenced = true;
        		OnDragX(deltaX);
        	}
           return m_bTouchActive;
        }
        protected void OnDragX(int _deltaX){
        	// Sets the speed to -30 times the delta: a 5 px drag to the right gives -150, and a
        	// negative speed makes the offset grow.
        	m_fScrollPXPerSecond=_deltaX * -30;
        }
        public void OnTouchUp(int x, int y, int pointer, int button){
        	m_bTouchActive = false;
        }
      
	    public void SetActive(boolean _bActive){
	    	// Moves are added only when the state flips, so repeating the same value does not
	    	// stack slides.
	    	if(_bActive && !m_bActive)
	    		addAction(Actions.moveBy(0, 120, 0.3f, Interpolation.sineOut));
	    	if(!_bActive && m_bActive)
	    		addAction(Actions.moveBy(0, -120, 0.3f, Interpolation.sineIn));
	    	m_bActive = _bActive;
	    }
	    public boolean IsActive(){
	    	return m_bActive;
	    }
	    public boolean IsMoving(){
	    	// True while any action, such as a slide in progress, is still queued.
	    	return getActions().size > 0;
	    }
	    public void PassTime(float _fTimeDelta){
	    }
	    
		boolean b_TEST=false;
		
}
