/*
 * Keeps a Box2D body and a textured physics item in step. Reset rebuilds the body from a shape
 * template named after the item's asset and places it from the item's settings. Update then pushes
 * the body's display-unit position and rotation back to the item, for non-static items only. Reset
 * must succeed before Update, because Update reads the body and the fade info that Reset creates.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import core.CConvertUnits;
import core.CDebug;
import core.CFadeInfo;
import core.CPhysicsFactory;

import game.item.CTexturePhysicsItem;

import logic.CLogicLayer;

public class CPhysicsObjectTexture extends CPhysicsObject implements IOperatable, IFadeColorPosessor
{
	/*************************************************************************
	 * 
	 * DATA
	 * 
	 *************************************************************************/
	public class CListenerInfo { public Vector2 Position = new Vector2(0.0f, 0.0f); public float fRotation = 0.0f; CListenerInfo() {} }
	/**
	 * A single reused instance: every InformListener call overwrites it and hands this same object
	 * to the item.
	 */
	CListenerInfo m_TMP_ListenerInfo = new CListenerInfo();
	
	World m_World = null;
	public CFadeInfo m_FadeInfo;
	public CTexturePhysicsItem m_GamePskItem;
	
	
	/*************************************************************************
	 * 
	 * METHODS
	 * 
	 *************************************************************************/
	public CPhysicsObjectTexture(CTexturePhysicsItem _GameItem, World _World) 
	{
		super(_GameItem);
		m_GamePskItem = _GameItem;
		m_World = _World;
	}
	//
	public void Reset()
	{
		super.Reset();
		
		if (m_World == null)
		{
			// With no world, nothing is rebuilt, and the body and fade info keep whatever they
			// held before.
			CDebug.ShowDebugMessage(false, "Error", "Failed to init psk item, no psk world available"); return;
		}
		
		// Create fade
		m_FadeInfo = new CFadeInfo(m_GamePskItem.m_TintColor);
		
		// Get template name
		String sTemplateName = m_GamePskItem.m_sAsset_name + ".png";
		
		// Get body type
		BodyDef.BodyType Type;
		if (m_GamePskItem.m_bIsStatic == true) { Type = BodyDef.BodyType.StaticBody; }
		else { Type = BodyDef.BodyType.DynamicBody; }
		
		// Delete body if existing
		if (m_Body != null)
		{
			// Destroying the old body first stops repeated Reset calls from leaving stale bodies
			// in the world.
			m_World.destroyBody(m_Body);
		}
		
		// Create body from template
		m_Body = CPhysicsFactory.InitBodyFromTemplate(sTemplateName, Type, m_World, m_GamePskItem.m_Scale, m_GamePskItem.m_fDensity, m_GamePskItem.m_fFriction);
		
		// Assert
		assert(m_Body != null) : "Could not create body frome Physics Template";
		
		// Set position and rotation
		Vector2 LogicPosition = m_GamePskItem.m_Position.cpy(); CConvertUnits.ToSimUnits(LogicPosition);
		// The position is copied before conversion, so the item's own display-unit position is
		// left unchanged.
		m_Body.setTransform(LogicPosition, m_GamePskItem.m_fRotation);
		m_Body.setGravityScale(m_GamePskItem.m_fGravityScale);
		// Lets code that holds only the body reach this object.
		m_Body.setUserData(this);
		// An inactive body is skipped by the simulation until it is activated.
		if (m_GamePskItem.m_bInitiallySleeping) { m_Body.setActive(false); }
		
		// Link handles to body
		m_HandleManager.LinkHandlesToBody(m_Body);
		
		// Inform listener
		InformListener();
	}
	//
	public void InformListener()
	{
		m_TMP_ListenerInfo.fRotation = m_Body.getTransform().getRotation();
		m_TMP_ListenerInfo.Position.set(m_Body.getPosition());
		
		CConvertUnits.ToDisplayUnits(m_TMP_ListenerInfo.Position);
		m_GamePskItem.OnGetInformed(m_TMP_ListenerInfo);
	}
	//
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		// Stored in simulation units, unlike the converted copy sent to the listener.
		m_LogicPosition.set(m_Body.getPosition());
		m_FadeInfo.Update(_fTimeDelta);
		
		// Inform listener if not static
		if (m_GamePskItem.m_bIsStatic == false) { InformListener(); }
	}
	//
	// -> Get the closest handle
	@Override public CHandle GetClosestDynamicHandle(CHandle.EHandleType _Type, Vector2 _Position)
	{
		// Only this handle type gets an answer, and it is the interface's shared temporary, so
		// each call overwrites the handle that the previous call returned.
		if (_Type == CHandle.EHandleType.EditorJointEnforced)
		{
			m_TMP_Handle.m_Body = m_Body;
			m_TMP_Handle.m_LocalOffset.set(m_Body.getWorldCenter());
			return m_TMP_Handle;
		}

		// Return fail
		return null;
	}
	//
	@Override
	public CFadeInfo GetFadeInfo()
	{
		return this.m_FadeInfo;
	}
}
