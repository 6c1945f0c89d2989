/*
 * Subclasses libGDX's ParticleEmitter and only passes the reader to it, so the game's emitters
 * read the standard effect file format.
 */
package modding;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * libGDX's particle emitter, the base of the game's own emitter.
 */
public class CGDXParticleEmitter extends ParticleEmitter
{
	public CGDXParticleEmitter(BufferedReader _Reader) throws IOException
	{
		super(_Reader);
	}
}
