/*
 * Handles asset loading failures by logging the file name and the exception message as an error
 * under the "GoonGame" tag, and also printing the file name to standard output.
 */
package core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;

public class CAssetErrorListener implements AssetErrorListener 
{
	@Override
	public void error(AssetDescriptor _Descriptor, Throwable _Throwable)
	{
		// This sets the log level for the whole application, so info and debug output is
		// suppressed from here on.
		Gdx.app.setLogLevel(Application.LOG_ERROR);

		Gdx.app.error("GoonGame", "couldn't load asset "+ _Descriptor.fileName + "\n" + _Throwable.getMessage() );

		System.out.print("Assetmanager couldn't load asset '"+ _Descriptor.fileName +"'\n"); 
	}
}
