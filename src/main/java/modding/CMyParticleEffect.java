/*
 * Reads an effect file into CMyParticleEmitter objects, so each emitter can be tinted.
 */
package modding;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A particle effect whose emitters are loaded as CMyParticleEmitter.
 */
public class CMyParticleEffect extends ParticleEffect
{
	@Override
	public void loadEmitters(FileHandle _EffectFile)
	{
		// Clearing first makes a second load replace the emitters instead of adding to them.
		getEmitters().clear();
		BufferedReader Reader = null;
		try
		{
			Reader = new BufferedReader(new InputStreamReader(_EffectFile.read()), 512);
			// Emitters stand one after another, each followed by two separating lines.
			do
			{
				// All emitters read from this one reader, so each constructor continues at the
				// line where the last one stopped.
				getEmitters().add(new CMyParticleEmitter(Reader));
			}
			while (Reader.readLine() != null && Reader.readLine() != null);
		}
		catch (IOException e)
		{
			// IOException is checked, so it is wrapped in GdxRuntimeException to fit the
			// overridden signature.
			throw new GdxRuntimeException("Error loading effect: " + _EffectFile, e);
		}
		finally
		{
			StreamUtils.closeQuietly(Reader);
		}
	}
}
