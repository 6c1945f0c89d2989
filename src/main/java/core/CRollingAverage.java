/*
 * Keeps a running mean over a fixed ring of the last N values, updated per Add by the change
 * divided by N. Slots start at zero, so with size 4, adding 8 gives 2.
 */
package core;

import java.util.ArrayList;

public class CRollingAverage
{
	int m_iRollingIndex = 0;
	float m_fAverageValue = 0;
	ArrayList<Float> m_Array;

	public CRollingAverage(int _iSize)
	{
		m_Array = new ArrayList<Float>(_iSize);
		for (int i=0; i<_iSize; i++) m_Array.add(0f);
	}

	public void Add(float _fValue)
	{
		float fOldValue = m_Array.get(m_iRollingIndex);
		float fValueDelta = _fValue - fOldValue;
		float fAverageDelta = fValueDelta / m_Array.size();
		m_fAverageValue += fAverageDelta;
		m_Array.set(m_iRollingIndex, _fValue);
		m_iRollingIndex++;
		m_iRollingIndex %= m_Array.size();
	}

	public float Get()
	{
		CMathHelper.Truncate(1f);
		return m_fAverageValue;
	}
}
