/*
 * Vibrates the device for m_fDuration seconds if a vibrator exists; for example, 0.25 becomes 250
 * ms, and durations under 1 ms are raised to 1 ms.
 */
package logic.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class CEffectVibrate extends CEffect {
	
	
	float m_fDuration = 1.0f;
	
	
	@Override
	public void Perform() {
		if( Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator)) {
			Gdx.input.vibrate(Math.max(1, (int)(m_fDuration*1000.0f)));
		}
	}
	
	public void SetParameters(float _fDuration) {
		m_fDuration = _fDuration;
	}	
}
