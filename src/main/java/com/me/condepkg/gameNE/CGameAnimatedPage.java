/*
 * Draws a single animated 3D page or cover model whose face is textured with a frame-buffer image,
 * and advances its flip animation frame by frame. The constructor sets up the batch, one
 * directional light and the camera, and queues the side texture. Load queues both models, and
 * FinalizeLoading builds their instances and controllers once both are loaded. SetAnimation picks
 * the page or cover model as the present one and places its animation at the start or the end.
 * Update advances it and holds it at the limit for its direction, and Render draws only after
 * loading is finalized.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.me.condepkg.effectNE.CEffectPageFlip.EPageFlipType;

import core.CFadeInfo;
import core.CFrameBufferHelper;
import core.CMathHelper;

import game.item.CItem;

import main.GoonGame;

public class CGameAnimatedPage
{
	String sPageModel = "pageflip_01.g3dj"; 
	/**
	 * Animation id inside the page model; SetAnimation uses it for forward and back page flips and
	 * for the frozen kNone and kFadeOnly state.
	 */
	String m_sAnim_Page_FW = "C4D Animation Take"; 
	
	String sCoverModel = "coverflip_01.g3dj"; 
	/**
	 * Animation id inside the cover model, used for both cover directions.
	 */
	String m_sAnim_Cover_FW = "Take 001"; 
	
	ModelBatch m_ModelBatch;
	public PerspectiveCamera m_Camera;
	Environment m_Environment;
	
	ModelInstance m_CoverInstance;
	AnimationController m_CoverInstanceAnimationController;
	
	ModelInstance m_PageInstance;
	AnimationController m_PageInstanceAnimationController;
	
	ModelInstance m_PresentInstance;
	AnimationController m_PresentAnimationController;
	/**
	 * Stays null until the first SetAnimation; Update and GetPageTurnRatio switch on it to pick
	 * direction handling.
	 */
	public EPageFlipType m_PageFlipType;
	
	/**
	 * Applied only to the page instance, never to the cover instance.
	 */
	float m_fPageModelScale = 1.0f;

	Color m_FadeColor = new Color(Color.WHITE);
	/**
	 * Advanced by every Update call, whether or not an animation is running.
	 */
	CFadeInfo m_FadeInfo = new CFadeInfo(m_FadeColor);
	
	/**
	 * Its texture becomes the page face in Render.
	 */
	public CFrameBufferHelper m_ToTextureRenderer = new CFrameBufferHelper(); 
	
	public String m_sCoverSideTextureName = "models/coverside.jpg";
	
	boolean m_bLoadingFinalized = false;
	
	Vector3 tmpV = new Vector3();
	Quaternion tmpQ = new Quaternion();
	private final Matrix4 m_TMP_Transform = new Matrix4();
	private final Matrix4 m_TMP_Normal = new Matrix4();
	private final Matrix3 m_TMP_Normal3 = new Matrix3();
	
	CGameAnimatedPage()
	{
		m_ModelBatch = new ModelBatch();
		m_Environment = new Environment();
		
		// With ambient light at zero, all lighting comes from the single light shining along -Z,
		// the same way the camera looks.
		m_Environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.0f, 0.0f, 0.0f, 0f));
		DirectionalLight MyDirLight = new DirectionalLight().set(1f, 1f, 1f, 0f, 0f, -1f);
		m_Environment.add(MyDirLight);
		
		// Render fetches this texture with get, so it must be loaded before any model with a
		// second material is drawn; FinalizeLoading does not wait for it.
		GoonGame.m_AssetManager.load(m_sCoverSideTextureName, Texture.class);
		
		// The viewport is the screen width by 1.6 times that width, so the aspect stays 1:1.6
		// whatever the screen height.
		m_Camera = new PerspectiveCamera(60, Gdx.graphics.getWidth(), 1.6f * Gdx.graphics.getWidth());
		
		m_Camera.position.set(0f, 0f, 5.54f);
		
        m_Camera.near = 1f;
        m_Camera.far = 1000f;
        m_Camera.update();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public void Load()
	{
		//Load model.
		GoonGame.m_AssetManager.load("models/" + sPageModel, Model.class);
		GoonGame.m_AssetManager.load("models/" + sCoverModel, Model.class);
	}
	
	public void FinalizeLoading()
	{
		// Safe to call every frame: it does nothing until both models are loaded and runs its body
		// at most once.
		if(!m_bLoadingFinalized && GoonGame.m_AssetManager.isLoaded("models/" + sPageModel) && GoonGame.m_AssetManager.isLoaded("models/" + sCoverModel))
		{
			Model ModelPage = GoonGame.m_AssetManager.get("models/" + sPageModel, Model.class);
			Model ModelCover = GoonGame.m_AssetManager.get("models/" + sCoverModel, Model.class);
			
			m_PageInstance = new ModelInstance(ModelPage);
			m_PageInstance.transform.scl(m_fPageModelScale);
			
			m_CoverInstance = new ModelInstance(ModelCover);
			
			m_CoverInstanceAnimationController = new AnimationController(m_CoverInstance);
			m_PageInstanceAnimationController = new AnimationController(m_PageInstance);
			
			// The page model is the default, so later calls find a non-null controller before the
			// first SetAnimation.
			m_PresentInstance = m_PageInstance;
			m_PresentAnimationController = m_PageInstanceAnimationController;
			
			m_bLoadingFinalized = true;
		}
	}
	
	public void SetPresentAnimRatio(float _fRatio)
	{
		//Seek the present animation to the given ratio of its duration.
		float fClampedRatio = CMathHelper.Clamp(_fRatio, 0f, 1f);
		// Example: duration 2 and ratio 0.25 give time 0.5, while ratio 1.5 clamps to time 2;
		// update(0) then applies that pose without advancing.
		m_PresentAnimationController.current.time = m_PresentAnimationController.current.animation.duration * fClampedRatio;
		m_PresentAnimationController.update(0f);
	}
	
	public float GetPageTurnRatio()
	{
		//Get ratios from 0-1 so transition can be coordinated.
		float fRatio;
		
		//No current animation: return 1 to keep any pivot at its forward position.
		if(m_PresentAnimationController.current == null)
		{
			fRatio = 1f;
		}
		else
		{
			//Note: For backwards pageflips, the actual animation still "goes forwards", but we need to know where we are within that for our process.  Flip back to match that.
			fRatio = CMathHelper.Clamp(m_PresentAnimationController.current.time/m_PresentAnimationController.current.animation.duration, 0f, 1f);
			
			//Clean numbers.
			if(fRatio < 0.00001)
			{
				fRatio = 0;
			}
			// Example: time 1.999 of duration 2 gives 0.9995, which snaps to 1.
			if(fRatio > 0.999)
			{
				fRatio = 1f;
			}
			
			
			if(	m_PageFlipType == EPageFlipType.kCoverBack ||
				m_PageFlipType == EPageFlipType.kPageBack)
			{
				// Example: a back flip at raw 0.25 reports 0.75.
				fRatio = 1f - fRatio;
			}
		}
		return fRatio;
	}
	
	public void SetAnimation(EPageFlipType _PageFlipType, float _fRenderTimer)
	{
		//Set properly...
		m_PageFlipType = _PageFlipType;
		switch (_PageFlipType)
		{
			default:
			case kNone:
			case kFadeOnly:  //Still select the page animation so the controller can drive the mesh to a defined state.
	
				m_PresentInstance = m_PageInstance;
				m_PresentAnimationController = m_PageInstanceAnimationController;
				
				// Any failure to set the animation is swallowed and may leave current null, which
				// is why current is checked below.
				try { m_PresentAnimationController.setAnimation(m_sAnim_Page_FW, 1, 1.0f, null); } catch(RuntimeException e) { }
				
				//Update by a tiny step so that any pending loop switches are processed.
				m_PresentAnimationController.update(0.0000001f);
				
				if(m_PresentAnimationController.current != null)
				{
					// Speed zero holds the pose; Update also passes a zero delta for these types.
					m_PresentAnimationController.current.speed = 0f;
				}
				break;
				
			case kPageForward:
				m_PresentInstance = m_PageInstance;
				m_PresentAnimationController = m_PageInstanceAnimationController;
				m_PresentAnimationController.setAnimation(m_sAnim_Page_FW, 1, 1.0f, null);
				m_PresentAnimationController.current.time = 0.0001f;
				break;
	
			case kPageBack:
				m_PresentInstance = m_PageInstance;
				m_PresentAnimationController = m_PageInstanceAnimationController;
				m_PresentAnimationController.setAnimation(m_sAnim_Page_FW, 1, 1.0f, null);
				// Back flips reuse the forward animation and start 0.001 before its end;
				// GetPageTurnRatio inverts the ratio for them.
				m_PresentAnimationController.current.time = m_PresentAnimationController.current.animation.duration - 0.001f;
				break;
	
			case kCoverForward:
				m_PresentInstance = m_CoverInstance;
				m_PresentAnimationController = m_CoverInstanceAnimationController;
				// As in the kNone case, errors are swallowed here, so current is checked;
				// kCoverBack has no such guard.
				try { m_PresentAnimationController.setAnimation(m_sAnim_Cover_FW, 1, 1.0f, null); } catch(RuntimeException e) { }
				if(m_PresentAnimationController.current != null)
				{
					m_PresentAnimationController.current.time = 0.0001f;
				}
				break;
	
			case kCoverBack:
				m_PresentInstance = m_CoverInstance;
				m_PresentAnimationController = m_CoverInstanceAnimationController;
				m_PresentAnimationController.setAnimation(m_sAnim_Cover_FW, 1, 1.0f, null);
				m_PresentAnimationController.current.time = m_PresentAnimationController.current.animation.duration - 0.001f;
		}
		
		// Applies the chosen time to the pose at once, so the first Render shows the starting
		// frame.
		m_PresentAnimationController.update(0.0f);
	}

	public void Update(float _fTimeDelta)
	{
		m_Camera.update();
		
		//Update book's overall fade in any case.
		m_FadeInfo.Update(_fTimeDelta);
		
		// Nothing advances until FinalizeLoading and a successful SetAnimation have both run.
		if(m_PresentAnimationController != null && m_PresentAnimationController.current != null)
		{
			float fNewTime = m_PresentAnimationController.current.time + _fTimeDelta;
			float fModifiedDelta = _fTimeDelta;
			switch(m_PageFlipType)
			{
				case kCoverForward:
				case kPageForward:
					if(fNewTime > m_PresentAnimationController.current.animation.duration)
					{
						// Example: duration 1, time 0.98 and delta 0.05 give 1.03, so time is set
						// to 0.9999 and the delta is zeroed, holding the pose just before the end.
						m_PresentAnimationController.current.time = m_PresentAnimationController.current.animation.duration - 0.0001f;
						fModifiedDelta = 0f;
					}
					break;
					
					
				case kCoverBack:
				case kPageBack:
					if(fNewTime < 0f)
					{
						// A back flip is pinned at time zero once its step would go below zero.
						m_PresentAnimationController.current.time = 0f;
						fModifiedDelta = 0f;
					}
					break;

				case kFadeOnly:
				case kNone:
					//Freezes the page animation.
					fModifiedDelta = 0f;
					break;
					
			}
			// Gets a zero delta whenever the time was pinned, or for the frozen types.
			m_PresentAnimationController.update(fModifiedDelta);
		}
	}
	
	public void Dispose()
	{
		// The models and the side texture belong to the asset manager and are not released here.
		m_ModelBatch.dispose();
		m_ToTextureRenderer.dispose();
		
		//Request garbage collection so released resources are cleaned up sooner.
		System.gc();
	}
	
	public void Render(CItem.CDrawParams _DrawParams)
	{
		if(m_bLoadingFinalized)
		{
			//Normal matrix rotated 180 degrees around Y.
			m_TMP_Normal.idt();
			m_TMP_Normal.rotate(0.0f, 1.0f, 0.0f, 180.0f);
			
			m_TMP_Normal3.set(m_TMP_Normal.toNormalMatrix());
			
			// Only depth is cleared; the color buffer keeps its content, so the model draws over
			// it.
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
			
			Gdx.gl.glDepthMask(false);
			// With depth testing and blending off, back-face culling and triangle order alone
			// decide what shows.
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDisable(GL20.GL_BLEND);
			
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);
			Gdx.gl.glFrontFace(GL20.GL_CCW);
			//Cull back faces
			Gdx.gl.glCullFace(GL20.GL_BACK);
			
			//Color + texel change
			Material material = m_PresentInstance.materials.get(0);
			
			// Material 0 is the page face. It loses specular and gets the tint and the
			// frame-buffer texture on every render, because the present instance can change
			// between calls.
			material.remove(ColorAttribute.Specular);
			
			material.set(ColorAttribute.createDiffuse(_DrawParams.TintColor));
			
			//Page face uses the frame buffer image.
			material.set(TextureAttribute.createDiffuse(m_ToTextureRenderer.GetTexture()));
			
			//Side material, if present, uses the cover side texture.
			if(m_PresentInstance.materials.size > 1)
			{
				Material sideMaterial = m_PresentInstance.materials.get(1);
	
				sideMaterial.remove(ColorAttribute.Specular);
				
				sideMaterial.set(ColorAttribute.createDiffuse(_DrawParams.TintColor));
				
				// get throws if the texture has not finished loading.
				Texture SideTex = GoonGame.m_AssetManager.get(m_sCoverSideTextureName, Texture.class);
				
				sideMaterial.set(TextureAttribute.createDiffuse(SideTex));
			}
	
			// Uses the camera matrices last computed by m_Camera.update() in Update.
			m_ModelBatch.begin(m_Camera);
			
			m_ModelBatch.render(m_PresentInstance, m_Environment);
			m_ModelBatch.end();
		}
	}
}
