/*
 * Pulls linked handle objects toward the magnet's position with a Box2D mouse joint whose body A
 * is a static anchor body. Init fetches the attracted handles from the level and drops any joint
 * reference, and the first Update creates the anchor body in the layer's world. Each Update then
 * attaches a single joint to a handle inside the radius, aims it at the magnet and destroys it
 * once its two anchors are further apart than the radius. Debug drawing outlines the radius in
 * display units.
 */
package logic.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

import core.CConvertUnits;
import core.CDebug;

import game.item.CMagnetItem;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;

public class CObjectMagnet extends CObject
{
	/**
	 * Replaced on every Init by the handles the level links to this magnet's item.
	 */
	public ArrayList<CHandle> m_Attracted = new ArrayList<CHandle>();
	/**
	 * Created once, on the first Update, and used as body A of every joint this magnet makes.
	 */
	Body m_MouseJointStaticDummyBody = null;
	/**
	 * At most one joint exists at a time; null means no handle is currently held.
	 */
	MouseJoint m_TMP_MagnetJoint = null;
	
	CMagnetItem m_GameMagnetItem;
	float m_fLogicRadius;
	
	public CObjectMagnet(CMagnetItem _Listener) 
	{
		super(_Listener);
		m_GameMagnetItem = _Listener;
		// Converted once to simulation units so it can be compared with distances between logic
		// positions.
		m_fLogicRadius = CConvertUnits.ToSimUnits(m_GameMagnetItem.m_fRadius);
	}
	@Override
	public void Init(CLogicLevel _LogicLevel) 
	{
		super.Init(_LogicLevel);
		// A reset destroyed the attracted bodies and, with them, the magnet's joint.
		m_TMP_MagnetJoint = null;
		m_Attracted = _LogicLevel.RetrieveLinkedLogicObjects(m_GameMagnetItem.m_Attracted, CHandle.class);
	}
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		super.Update(_fTimeDelta, _Layer);
		if (m_MouseJointStaticDummyBody == null)
		{
			// static anchor body for the mouse joint
			BodyDef bodyDef = new BodyDef();
			m_MouseJointStaticDummyBody = _Layer.m_World.createBody(bodyDef);
		}
		
		int iNumAttractedHandles = m_Attracted.size();
		for (int i = 0; i < iNumAttractedHandles; ++i)
		{
			CHandle Handle = m_Attracted.get(i);
			float fDistance = m_LogicPosition.dst(Handle.m_LogicPosition);
			
			// A new joint is made only while none exists; once one does, every handle reaches the
			// else branch and only the existing joint's stretch is checked.
			if (fDistance < m_fLogicRadius && m_TMP_MagnetJoint == null)
			{
				MouseJointDef def = new MouseJointDef();
				def.bodyA = m_MouseJointStaticDummyBody;
				def.bodyB = Handle.m_Body;
 
				if (m_MouseJointStaticDummyBody.getWorld() != Handle.m_Body.getWorld())
				{
					CDebug.ShowDebugMessage(false, "Error", "Magnet " + GetName() + " links to handle " + Handle.GetName() + "of different PSK-World!!");
					// Returning here skips all remaining handles for this update.
					return;
				}
				
				def.collideConnected = false;
				def.target.set(Handle.m_LogicPosition);
				// Force scales with the handle's mass, so the pull per unit of mass stays the
				// same: ratio 20 on a body of mass 2 gives a max force of 40.
				def.maxForce = m_GameMagnetItem.m_fForceRatio * Handle.m_Body.getMass();
				
				m_TMP_MagnetJoint = (MouseJoint)m_MouseJointStaticDummyBody.getWorld().createJoint(def);
				// The joint starts with its target on the handle and is then retargeted to the
				// magnet, so it pulls the handle toward it.
				m_TMP_MagnetJoint.setTarget(m_LogicPosition);
				// Sleeping Box2D bodies are not simulated, so the handle is woken for the joint to
				// move it.
				Handle.m_Body.setAwake(true);
			}
			else if (m_TMP_MagnetJoint != null)
			{
				// Releases the handle once the target and the handle's anchor point are further
				// apart than the radius.
				if (m_TMP_MagnetJoint.getAnchorA().dst(m_TMP_MagnetJoint.getAnchorB()) > m_fLogicRadius)
				{
					m_MouseJointStaticDummyBody.getWorld().destroyJoint(m_TMP_MagnetJoint);
					m_TMP_MagnetJoint = null;
				}
			}
		}
		
	}
	
	@Override
	public void DebugDrawShape(SpriteBatch _SpriteBatch, ShapeRenderer _ShapeRenderer) 
	{
		// Ends the current shape batch to draw the circle in Line mode, then reopens Line mode for
		// the caller.
		_ShapeRenderer.end();
		_ShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		_ShapeRenderer.circle(m_GameMagnetItem.m_Position.x, m_GameMagnetItem.m_Position.y, m_GameMagnetItem.m_fRadius);
		_ShapeRenderer.end();
		_ShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
	}
	@Override
	public String GetDebugInfo() 
	{
		String sDebugInfo = super.GetDebugInfo();
		sDebugInfo += "ForceRatio: " + m_GameMagnetItem.m_fForceRatio;
		return sDebugInfo;
	}
}
