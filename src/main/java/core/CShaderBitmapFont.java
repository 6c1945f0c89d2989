/*
 * Adds no members, so only BitmapFont's no-argument construction is available.
 */
package core;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class CShaderBitmapFont extends BitmapFont
{
}
