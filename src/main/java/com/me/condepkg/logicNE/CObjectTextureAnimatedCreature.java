package com.me.condepkg.logicNE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CFadeInfo;
import core.CMathHelper;

import game.item.CTextureAnimatedItem;

import logic.CLogicLayer;
import logic.object.CObjectTextureAnimated;

/**
 * A creature that wanders inside a screen rectangle. Names containing "Bug" crawl toward the
 * accelerometer's "up", others wander randomly. Die hides it, and it reappears at its start point
 * after 3 seconds.
 */
public class CObjectTextureAnimatedCreature extends CObjectTextureAnimated 
{
	enum EStatus
	{	kMoving,
		kRotating,
		kDead,
	}
	enum EMoveType {
		kRandom,
		kUpwards,
	}
	
	
	EMoveType m_MoveType = EMoveType.kRandom;
	EStatus m_Status = EStatus.kMoving;
	
	/**
	 * This is per call, not per second: 3 degrees, about 0.052 rad, per Update.
	 */
	final float kMaxRotDeltaPerFrame = (float)Math.toRadians(3f);
	float m_fDesiredRotation;
	
	float m_fResurrectionTimer = 0;
	
	float m_fSpeed = 1.2f;
	
	Vector2 m_InitialLogicPos = new Vector2();
	
	public CObjectTextureAnimatedCreature(CTextureAnimatedItem _GameTextureItem) 
	{
		super(_GameTextureItem);

		m_InitialLogicPos.set(_GameTextureItem.m_Position);
		// The start point is kept in sim units to match m_LogicPosition, which Resurrect restores.
		CConvertUnits.ToSimUnits(m_InitialLogicPos);
		
		// initialize from type in texture name
		if(_GameTextureItem.m_sName.contains("Bug"))
			m_MoveType = EMoveType.kUpwards;
	}
	
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		super.Update(_fTimeDelta, _Layer);
		
		switch(m_Status)
		{
		case kMoving:
			// update moving
			if(m_MoveType == EMoveType.kUpwards)
			{
				UpdateMoveUpwards(_fTimeDelta);
			}
			else
			{
				UpdateMoveRandom(_fTimeDelta);
			}
			break;
		case kDead:
			StopAnim();

			// count down, then reanimate
			m_fResurrectionTimer -= _fTimeDelta;
			if(m_fResurrectionTimer < 0f)
				Resurrect();

			break;
		}
		
	}
	
	public void UpdateMoveUpwards(float _fTimeDelta)
	{
		// tilt of the device
		float fNeigung = 0.1f * (10f - Math.abs(Gdx.input.getAccelerometerZ()));
		
		if(fNeigung < 0.1f)
			m_fSpeed = 0f;
		else
			m_fSpeed = CMathHelper.Clamp(fNeigung * 2f, 1f, 2f);
		
		float fStandardSpeed = 0.9f; 
		
		// animation play rate scales with the speed
		float fMovementPlayRate = m_fSpeed/fStandardSpeed; 
		
		//normal rotation speed: 3 deg/frame
		float fRotationPlayRate = 1.2f; 
		
		
		// Stop animation
		StopAnim();
		
		// Get new heading from accelerometer 
		float fUpwardsHeading = GetHeadingUpwards();
		
		// if attempted direction valid, move to it  or turn in direction
		if(DirectionValid(fUpwardsHeading))
		{
			// rotate; move only when rotation finished
			if(RotateToHeading(fUpwardsHeading)) 
			{ // Set faster playrate, start animation
				m_GameAnimatedTexture.SetPlayRate(fRotationPlayRate);
				PlayAnim();
			}
			else if(WalkForward(_fTimeDelta))
			{ // Set slower playrate, start animation
				m_GameAnimatedTexture.SetPlayRate(fMovementPlayRate);
				PlayAnim();
			}   
		}
		else
		{
			// turn along screen edge: find target heading on the edge (two possibilities: frame line heading and frame line heading +180°)
			float fAlongEdgeHeading = GetEdgeHeadingClosestToUpwards();
			
			// if still not finding valid heading, just stay on edge
			if(DirectionValid(fAlongEdgeHeading))
			{
				// if alongEdgeHeading valid, rotate; move only when rotation finished
				if(RotateToHeading(fAlongEdgeHeading)) 
				{ // Set faster playrate, start animation
					m_GameAnimatedTexture.SetPlayRate(fRotationPlayRate);
					PlayAnim();
				}
				else if(WalkForward(_fTimeDelta))
				{ // Set slower playrate, start animation
					m_GameAnimatedTexture.SetPlayRate(fMovementPlayRate);
					PlayAnim(); 
				}   
			}
		}
	}

	public void UpdateMoveRandom(float _fTimeDelta)
	{
		// direction
		m_GameAnimatedTexture.m_fRotation += CMathHelper.Random(-kMaxRotDeltaPerFrame, kMaxRotDeltaPerFrame);
		
		// if attempted direction not valid, turn towards center
		if(!WalkForward(_fTimeDelta))
			RotateToHeading(GetHeadingToCenter());
	}
	
	public boolean WalkForward(float _fTimeDelta)
	{	// returns false if there was no Walking, true otherwise
		boolean bWalked = true;
		// if attempted direction valid, move to it 
		if(DirectionValid(m_GameAnimatedTexture.m_fRotation))
		{
			Vector2 Direction = new Vector2();
			CMathHelper.HeadingToVector2(m_GameAnimatedTexture.m_fRotation, Direction);
			
			// The step is speed * 3 * dt. At speed 1.2 and dt 1/60, that is 0.06 sim units.
			m_LogicPosition.add(Direction.scl(m_fSpeed * 3f * _fTimeDelta));
		}
		else
			bWalked = false;
		
		return bWalked;
	}
	
	public boolean DirectionValid(float _fHeading)
	{
		Vector2 SimulatedPosition = m_LogicPosition.cpy(); 
		Vector2 Direction = new Vector2();

		
		CMathHelper.HeadingToVector2(_fHeading, Direction);
		
		// The lookahead is 3 * speed, independent of dt. At speed 1.2 it probes 3.6 units ahead,
		// so turning starts well before the edge. At speed 0 only the current position is tested.
		SimulatedPosition.add(Direction.scl(3 * m_fSpeed));
		
		return !OutOfBounds(SimulatedPosition);
	}
	
	public boolean OutOfBounds(Vector2 _Position)
	{
		float fCreatureSizeGameX = m_GameAnimatedTexture.m_FrameDimensions.x * m_GameAnimatedTexture.m_Scale.x;
		float fCreatureSizeGameY = m_GameAnimatedTexture.m_FrameDimensions.y * m_GameAnimatedTexture.m_Scale.y; 
		
		float fLogicCreatureMaxExtent = 0.5f * CConvertUnits.ToSimUnits(Math.max(fCreatureSizeGameX, fCreatureSizeGameY));
		
		// This is an 800 x 1200 game-unit rectangle centered on the origin, shrunk by half the
		// creature's larger frame side.
		float fRectWidth =  CConvertUnits.ToSimUnits(800) - fLogicCreatureMaxExtent;
		float fRectHeight = CConvertUnits.ToSimUnits(1200) - fLogicCreatureMaxExtent;
		
		Rectangle ScreenRectangle;
		ScreenRectangle = new Rectangle(- fRectWidth/2, - fRectHeight/2, fRectWidth, fRectHeight);
		
		return !CMathHelper.pointInRectangle(ScreenRectangle, _Position);
	}
	
	public boolean RotateToHeading(float _fDesiredHeading)
	{ //returns true if its still rotating, false otherwise
		// A positive delta decreases the rotation. Inside ±3° the rotation stops without snapping
		// to the exact target.
		float fHeadingDelta = CMathHelper.DeltaRadian(m_GameAnimatedTexture.m_fRotation, _fDesiredHeading);
		
		if(fHeadingDelta > kMaxRotDeltaPerFrame)
			m_GameAnimatedTexture.m_fRotation -= kMaxRotDeltaPerFrame;
		else if(fHeadingDelta < -kMaxRotDeltaPerFrame)
			m_GameAnimatedTexture.m_fRotation += kMaxRotDeltaPerFrame;
		else  
			return false;
		
		return true;
	}
	
	public float GetHeadingToCenter()
	{
		final float fHeadingToCenter = CMathHelper.HeadingFromVector(m_LogicPosition);
		
		// The heading of the position vector points away from the origin, so adding π faces the
		// center.
		float fRequiredHeadingToFaceCenter = (fHeadingToCenter + (float)Math.PI);
		
		return fRequiredHeadingToFaceCenter;
	}
	
	public float GetHeadingUpwards()
	{
		Vector2 AcceleratorVector = new Vector2();
		AcceleratorVector.x = Gdx.input.getAccelerometerX(); 
		AcceleratorVector.y = Gdx.input.getAccelerometerY(); 
		
		// Accelerometer X and Y give gravity's direction within the screen plane.
		final float fHeadingUpwards = CMathHelper.HeadingFromVector(AcceleratorVector);
		
		float fRequiredHeadingToUpwards = fHeadingUpwards;
		
		return fRequiredHeadingToUpwards;
	}
	
	public float GetEdgeHeadingClosestToUpwards()
	{
		float fCreatureSizeGameX = m_GameAnimatedTexture.m_FrameDimensions.x * m_GameAnimatedTexture.m_Scale.x;
		float fCreatureSizeGameY = m_GameAnimatedTexture.m_FrameDimensions.y * m_GameAnimatedTexture.m_Scale.y; 
		
		float fLogicCreatureMaxExtent = 0.5f * CConvertUnits.ToSimUnits(Math.max(fCreatureSizeGameX, fCreatureSizeGameY));
		
		float fRectWidth =  CConvertUnits.ToSimUnits(800) - fLogicCreatureMaxExtent;
		float fRectHeight = CConvertUnits.ToSimUnits(1200) - fLogicCreatureMaxExtent;
		
		Rectangle ScreenRectangle;
		ScreenRectangle = new Rectangle(- fRectWidth/2, - fRectHeight/2, fRectWidth, fRectHeight);
		
		Vector2 ClosestEdgeStart = new Vector2();
		Vector2 ClosestEdgeEnd = new Vector2();
		
		CMathHelper.GetClosestEdgeOfRectangle(ScreenRectangle, m_LogicPosition, ClosestEdgeStart, ClosestEdgeEnd);
		
		Vector2 FrameLineDirection = ClosestEdgeStart.cpy().sub(ClosestEdgeEnd);
		
		float fFrameLineHeading1 = CMathHelper.HeadingFromVector(FrameLineDirection);
		float fFrameLineHeading2 = CMathHelper.ClipRadian(fFrameLineHeading1 + (float)Math.PI);
		
		
		float fHeadingUpwards = GetHeadingUpwards();
		
		float fDelta1 = Math.abs(CMathHelper.ClipRadian(fHeadingUpwards - fFrameLineHeading1));
		float fDelta2 = Math.abs(CMathHelper.ClipRadian(fHeadingUpwards - fFrameLineHeading2));
		
		// Picks whichever edge direction differs less from upwards, using the absolute ClipRadian
		// difference.
		return fDelta1 < fDelta2 ? fFrameLineHeading1 : fFrameLineHeading2;
		
	}
	
	public void Die()
	{
		m_Status = EStatus.kDead;
		
		// Disappear
		Color TransparentWhite = new Color(1f, 1f, 1f, 0f);

		
		m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, TransparentWhite, 0.5f);
		
		// Update counts this down only while dead, then calls Resurrect.
		m_fResurrectionTimer = 3f;
	}

	public void Resurrect()
	{
		m_Status = EStatus.kMoving;
		
		// Reappear
		m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, Color.WHITE, 0.5f);

		// Only the position is reset. The heading stays as it was at death.
		m_LogicPosition.set(m_InitialLogicPos);
	}
	
	
}
