/*
 * Moves affected objects along a path over a set duration, optionally eased and rotated with the
 * path. The path is either the first CObjectPath added as affected or, with a dynamic target, a
 * two-point path from an affected object's position to the target. Perform only sets m_bStarted,
 * and the movement then happens in Update. Each Update adds the path's offset change since the
 * last frame to each object's position, so objects move relative to where they are. A layer added
 * as affected is replaced by a camera object for its camera.
 */
package logic.effect;

import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CMathHelper;

import game.item.CPathItem;

import logic.CLogicLayer;
import logic.object.CCameraObject;
import logic.object.CObject;
import logic.object.CObjectPath;

public class CObjectEffectMoveAlongPath extends CObjectEffect {

	float m_fMoveDuration = 1.0f;
	float m_fMoveRatio = 0.0f;
	CObjectPath m_Path = null;
	
	boolean m_bRotateWithSegments = false;
	boolean m_bDynamicTarget = false;
	
	int m_iRepetitions = 1;
	
	boolean m_bDampen = false;
	
	boolean m_bStarted = false;
	
	/**
	 * Scratch vectors reused across updates so Update needs no new vectors of its own.
	 */
	Vector2 m_TMP_LastPathOffset = new Vector2();
	Vector2 m_TMP_NewPathOffset = new Vector2();
	Vector2 m_TMP_Delta = new Vector2();
	Vector2 m_TMP_ObjectPos = new Vector2();
	
	float m_fLastRotationOffset = 0.0f;
	
	public void SetParameters(	Vector2 _DynamicMoveTarget,
								float _fDuration,
								int _iRepetitions,
								String _sEffectSubName,
								boolean _bDampen) {
		m_bDampen = _bDampen;
		m_iRepetitions = 1;
		
		if( _iRepetitions != 0 )
			m_iRepetitions = _iRepetitions;
		
		m_bDynamicTarget = ( _DynamicMoveTarget != null );
		if( m_bDynamicTarget ) { //done in addobject if not
			CPathItem GamePath = new CPathItem();
			GamePath.m_WorldPoints.add(new Vector2());
			GamePath.m_WorldPoints.add(_DynamicMoveTarget.cpy());
			m_Path = new CObjectPath(GamePath);
			CConvertUnits.ToDisplayUnits(m_Path.m_GamePath.m_WorldPoints.get(1));			
		}
		else
			m_Path = null;
		
		m_fMoveDuration = _fDuration;
		// Starting at ratio 1 makes the first started Update spend one repetition and reset to 0.
		// A count of 2 therefore goes 2 to 1 and 1 to 0 for two passes, and reaching -1 ends the
		// move.
		m_fMoveRatio = 1.0f;		
		m_bRotateWithSegments = _sEffectSubName != null && _sEffectSubName.equals( "Rotate" );
		if( m_fMoveDuration <= 0 )
			m_fMoveDuration = 1.0f;
		m_bStarted = false;
		m_fLastRotationOffset = 0.0f;
	}
	
	@Override
	public void AddAffected(CObject _Object) {
		if( m_Path == null && ( _Object instanceof CObjectPath ) )
			m_Path = (CObjectPath)_Object;
		else if( _Object instanceof CLogicLayer )
			super.AddAffected(new CCameraObject(((CLogicLayer)_Object).m_GameLayer.m_Camera));
		else
			super.AddAffected(_Object);		
		
		if( m_bDynamicTarget ) {
			// Each added object overwrites the start point, so the last object added defines it.
			m_Path.m_GamePath.m_WorldPoints.get(0).set(_Object.GetPosition());
			CConvertUnits.ToDisplayUnits(m_Path.m_GamePath.m_WorldPoints.get(0));
		}
	}
	
	@Override
	public void Perform(CObject _Object) {
		m_bStarted = true;
	}
	
	@Override
	public boolean Update( float _fTimeDelta, CLogicLayer _Layer ) {
		boolean bReturn = super.Update(_fTimeDelta, _Layer);
		if( !m_bStarted ) {
			bReturn = false;
		}
		else if ( m_Path != null ) {
			if( bReturn  && m_fMoveRatio >= 1.0f ) {
				m_iRepetitions--;
				if( m_iRepetitions == -1 )
					return true;
				else {
					// The next pass starts at the path start, its rotation offset too.
					m_fMoveRatio = 0.0f;
					m_fLastRotationOffset = 0.0f;
				}
			}
			
			// Easing is applied to both the old and the new ratio, so the per-frame delta follows
			// the same curve for the whole pass.
			float fDampenedMoveRatio = 0.0f;
			
			if( m_bDampen ) {
				fDampenedMoveRatio = CMathHelper.Dampen(m_fMoveRatio);
			}
			else {
				fDampenedMoveRatio = m_fMoveRatio;
			}
			m_TMP_LastPathOffset.set(m_Path.GetLocalOffsetFromStartByRatio( fDampenedMoveRatio ) );
			// Example: a duration of 2 and a step of 0.5 add 0.25 to the ratio; clamping stops the
			// final step from overshooting the path end.
			m_fMoveRatio += ( _fTimeDelta / m_fMoveDuration );
			m_fMoveRatio = CMathHelper.Clamp(m_fMoveRatio, 0, 1);
			
			float fDampenedRatio;
			if( m_bDampen ) {
				fDampenedRatio= CMathHelper.Dampen(m_fMoveRatio);
			}
			else {
				fDampenedRatio= m_fMoveRatio;
			}
			Vector2 LocalPathOffset = m_Path.GetLocalOffsetFromStartByRatio(fDampenedRatio);
			m_TMP_NewPathOffset.set(LocalPathOffset);
			float fNewRotDeltaVsOld = 0;
			if( m_bRotateWithSegments ) {
				float fLocalRotOffset = m_Path.GetLocalRotationDeltaFromStartByRatio(fDampenedRatio);
				fNewRotDeltaVsOld = fLocalRotOffset - m_fLastRotationOffset;
				m_fLastRotationOffset = fLocalRotOffset;
			}
			m_TMP_Delta.set(m_TMP_NewPathOffset).sub(m_TMP_LastPathOffset);
			
			for( int i = 0; i < m_Objects.size(); ++i ) {
				m_TMP_ObjectPos.set(m_Objects.get(i).GetPosition());
				m_TMP_ObjectPos.add(m_TMP_Delta);
				m_Objects.get(i).SetPosition(m_TMP_ObjectPos);
				
				if( m_bRotateWithSegments ) {
					float fNewRot = m_Objects.get(i).GetRotation() + fNewRotDeltaVsOld;
					m_Objects.get(i).SetRotation(fNewRot);
				}
			}
			return false;
		}
		
		return bReturn;
	}
	
	@Override
	public boolean IsRunning() {
		return !m_bStarted || m_iRepetitions != -1 || m_fMoveRatio < 1.0f;
		
	}
}
