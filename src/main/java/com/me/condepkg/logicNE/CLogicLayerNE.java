/*
 * Runs the logic for one book page, updating only while the page is visible and turning a touch on
 * a focused page into a CTargetContext. A touch on a non-static physics body grabs it with a Box2D
 * mouse joint anchored to a static dummy body. Otherwise, object handles near the touch and then
 * the triggers under it decide between a drag, a page flip or a trigger. It also builds compass,
 * creature and hourglass objects from items whose class and name match, and leaves the rest to the
 * base layer.
 */
package com.me.condepkg.logicNE;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.input.CTargetContext;

import core.CConvertUnits;

import game.item.CItem;
import game.item.CTextureAnimatedItem;
import game.item.CTextureItem;
import game.item.CTriggerItem;

import logic.CLogicLayer;
import logic.effect.CEffectFactory;
import logic.object.CEffectTemplateObject;
import logic.object.CHandle;
import logic.object.CObject;
import logic.object.CObjectTrigger;
import logic.object.CPhysicsObjectTexture;

public class CLogicLayerNE extends CLogicLayer {

	public String m_sText = "";

	float m_fTimeCounter = 0;

	public int m_iNumDrawLetters = 0;

	// Level
	CGameLayerNE m_GameLayerNE;
	public CLogicLevelNE m_LogicLevel;

	public CLogicLayerNE(CGameLayerNE _GameLayerNE, CLogicLevelNE _LogicLevelNE) {
		super(_GameLayerNE);
		m_GameLayerNE = _GameLayerNE;
		m_LogicLevel = _LogicLevelNE;

		BodyDef groundBodyDef = new BodyDef();
		// A BodyDef is static by default, so this body stays fixed and serves as the anchor end of
		// every mouse joint made below.
		m_MouseJointStaticDummyBody = m_World.createBody(groundBodyDef);
	}

	public void Update(float _fTimeDelta) {

		if (m_GameLayerNE.GetStatus().IsVisible()) {			
			super.Update(_fTimeDelta);
		}
	}

	MouseJoint m_TMP_MagnetJoint = null;
	Body m_MouseJointStaticDummyBody;
	/**
	 * Ends the query at the first fixture whose body holds a CPhysicsObjectTexture, storing it in
	 * m_TapQueryObject; returning true skips any other fixture.
	 */
	public final QueryCallback TapQueryCallback = new QueryCallback()
	{
		@Override
		public boolean reportFixture(Fixture fixture)
		{
			if (fixture.getBody().getUserData() instanceof CPhysicsObjectTexture)
			{
				m_TapQueryObject = (CPhysicsObjectTexture)fixture.getBody().getUserData();
				return false;
			}
			return true;
		}
	};
	public CPhysicsObjectTexture m_TapQueryObject = null;
	Vector2 m_TMP_TouchPosCamera = new Vector2();
	Vector2 m_TMP_TouchPosUI = new Vector2();

	public CTargetContext OnTouchDown(Vector2 _DisplayPosition) {
		m_TMP_TouchPosCamera.set(_DisplayPosition);
		m_TMP_TouchPosUI.set(_DisplayPosition);
		// The same point in world-camera and UI-camera coordinates; the UI one is used only for
		// triggers whose names start with TRGG.
		CConvertUnits.TouchPositionToLogicPosition(m_TMP_TouchPosCamera, m_GameLayerNE.m_Camera);
		CConvertUnits.TouchPositionToLogicPosition(m_TMP_TouchPosUI, m_GameLayerNE.m_UICamera);

		CTargetContext TargetContext = new CTargetContext();


		// A page that is not focused answers with a context in mode None.
		if (m_GameLayerNE.GetStatus() == CGameLayerNE.EPageStatus.kFocused) {
			m_TapQueryObject = null;
			m_World.QueryAABB(TapQueryCallback, 
					m_TMP_TouchPosCamera.x - 1, m_TMP_TouchPosCamera.y - 1, 
					m_TMP_TouchPosCamera.x + 1, m_TMP_TouchPosCamera.y + 1);

			// With no body hit, or a hit on an item flagged static, handles and triggers are tried
			// instead of grabbing the body.
			if (m_TapQueryObject == null || m_TapQueryObject.m_GamePskItem.m_bIsStatic) {
				// Objects are tried in list order, the pickable handle before the attachable one,
				// and the first within ToSimUnits(50) of the touch wins.
				for (CObject OperatableObject : m_OperatableObjects) {
					CHandle ClosestPickableHandle = OperatableObject.GetClosestHandle(CHandle.EHandleType.Pickable,
							m_TMP_TouchPosCamera);
					if (ClosestPickableHandle != null
							&& ClosestPickableHandle.GetPosition().dst(m_TMP_TouchPosCamera) < CConvertUnits.ToSimUnits(50)) {
						TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_Drag;
						TargetContext.Target = OperatableObject;
						return TargetContext;
					}
					CHandle ClosestAttachableHandle = OperatableObject
							.GetClosestHandle(CHandle.EHandleType.Attachable, m_TMP_TouchPosCamera);
					if (ClosestAttachableHandle != null
							&& ClosestAttachableHandle.GetPosition().dst(m_TMP_TouchPosCamera) < CConvertUnits.ToSimUnits(50)) {
						TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_Drag;
						TargetContext.Target = OperatableObject;
						// Taking a creature by its attachable handle also makes it die; the drag
						// context is still returned.
						if (OperatableObject instanceof CObjectTextureAnimatedCreature) {
							CObjectTextureAnimatedCreature Creature = (CObjectTextureAnimatedCreature) OperatableObject;
							Creature.Die();
						}
						return TargetContext;
					}
				}
				// Every trigger is tapped, even after one succeeds. A charged success whose
				// effects include a page flip returns at once, while any other charged success
				// only marks the context as a trigger, and the loop goes on.
				for (CObjectTrigger Trigger : m_Triggers) {
					Vector2 TriggerTouchPos = m_TMP_TouchPosCamera;
					if (Trigger.m_GameTriggerItem.m_sName.startsWith("TRGG")) TriggerTouchPos = m_TMP_TouchPosUI;
					if (Trigger.OnTap(TriggerTouchPos) == CObjectTrigger.ETriggerReaction.kTriggerReaction_Success) {
						if (Trigger.HasRemainingEffectCharge()) {
							int iNumOnTriggered = Trigger.m_OnTriggerEffects.size();
							for (int i = 0; i < iNumOnTriggered; i++)
								if (Trigger.m_OnTriggerEffects.get(i).m_Type == CEffectTemplateObject.EEffectType.kPageFlip) {
									TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_PageFlip;
									return TargetContext;
								}

							TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_Trigger;
							TargetContext.Target = null;
						}
					}
				}
			} else {
				TargetContext.m_Mode = CTargetContext.ETargetMode.kTargetMode_Drag;
				CHandle DynamicHandle = new CHandle(m_TMP_TouchPosCamera);
				DynamicHandle.m_Body = m_TapQueryObject.m_Body;
				// The grab point is also stored relative to the body.
				DynamicHandle.m_LocalOffset = m_TapQueryObject.m_Body.getLocalVector(m_TMP_TouchPosCamera);
				TargetContext.Target = DynamicHandle;
				// The world goes with the joint so that CTargetContext.Reset can destroy the
				// joint.
				TargetContext.m_World = m_World;

				MouseJointDef def = new MouseJointDef();
				def.bodyA = m_MouseJointStaticDummyBody;
				def.bodyB = m_TapQueryObject.m_Body;
				def.collideConnected = false;
				def.target.set(m_TMP_TouchPosCamera);
				// The force limit scales with mass, so each body gets the same acceleration limit:
				// a body of mass 2 gets 1000.
				def.maxForce = 500.0f * m_TapQueryObject.m_Body.getMass();
				TargetContext.m_MouseJoint = (MouseJoint) m_World.createJoint(def);
				// A sleeping body would not respond to the joint until woken.
				m_TapQueryObject.m_Body.setAwake(true);
			}
		}
		return TargetContext;
	}

	@Override
	public CObject CreateLogicItem(CItem _Item, CEffectFactory _EffectFactory) {
		CObject Object = null;
		// Exact class checks send subclasses of these items to the base layer; the compass and
		// creature objects are also added to m_Textures.
		if ((_Item.getClass() == CTextureItem.class) && (_Item.m_sName.contains("CompassZeigerTex"))) {
			CTextureItem GameTextureItem = (CTextureItem) _Item;
			CObjectTextureCompass CompassObject = new CObjectTextureCompass(GameTextureItem);
			Object = CompassObject;
			m_Textures.add(CompassObject);
		}
		else if (_Item.getClass() == CTextureAnimatedItem.class && _Item.m_sName.startsWith("AnimatedCreature")) {
			CTextureAnimatedItem GameAnimTextureItem = (CTextureAnimatedItem) _Item;
			CObjectTextureAnimatedCreature CreatureObject = new CObjectTextureAnimatedCreature(GameAnimTextureItem);
			Object = CreatureObject;
			m_Textures.add(CreatureObject);
		}
		else if (_Item.getClass() == CTriggerItem.class && _Item.m_sName.startsWith("HourglassGroup")) {
			CTriggerItem TriggerItem = (CTriggerItem) _Item;
			CObjectTriggerHourglass HourglassObject = new CObjectTriggerHourglass(TriggerItem);
			Object = HourglassObject;
		}
		else Object = super.CreateLogicItem(_Item, _EffectFactory);

		return Object;
	}

}
