/*
 * Lets the asset manager load an XML file as a parsed element. The parse runs in the asynchronous
 * phase and the result is held in a field, which the synchronous phase hands back. Both phases
 * share that one field, so each loadSync must follow its own loadAsync before another file starts.
 * The parameters type carries no options.
 */
package core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

public class CXMLLoader extends AsynchronousAssetLoader<XmlReader.Element, CXMLLoader.CXMLLoaderParameters> {
	
	public static class CXMLLoaderParameters extends AssetLoaderParameters<XmlReader.Element > {
		
	}
	
	XmlReader.Element m_XMLElement;
	public XmlReader m_XMLReader = new XmlReader();
	
	public CXMLLoader(FileHandleResolver _Resolver) {
		super(_Resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName,FileHandle file, CXMLLoaderParameters parameter) {
		// Cleared first, so a failed parse never hands on the previous file's element.
		m_XMLElement = null;

		try {
	    	m_XMLElement = m_XMLReader.parse(file);
		} catch (IOException e1) {
			// The asset manager reports the failure instead of keeping a null element as loaded.
			throw new GdxRuntimeException("Couldn't load XML " + fileName, e1);
		}

	}

	@Override
	public XmlReader.Element  loadSync(AssetManager manager, String fileName,FileHandle file, CXMLLoaderParameters parameter) {
		return m_XMLElement;
	}

	/**
	 * An empty list, so each XML file loads with no other assets.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,FileHandle file,CXMLLoaderParameters parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		return deps;
	}

}
