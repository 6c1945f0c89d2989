/*
 * Loads Spine skeleton data through libGDX's AssetManager. getDependencies declares the texture
 * atlas named in the parameter, so the manager loads the atlas first. loadAsync then reads the
 * JSON against that atlas and keeps the result in a field, and loadSync hands that field back.
 */
package core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads a skeleton JSON file through the AssetManager, with the atlas it depends on.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataLoaderParameter> {

	/**
	 * Every call needs this parameter: getDependencies and loadAsync both read the atlas path from
	 * it, and loadAsync also reads the scale.
	 */
	public static class SkeletonDataLoaderParameter extends AssetLoaderParameters<SkeletonData> {
		public String m_sAtlasFileName;
		public float m_fScale;

		public SkeletonDataLoaderParameter(String _sAtlasFileName, float _fScale) {
			m_sAtlasFileName = _sAtlasFileName;
			m_fScale = _fScale;
		}
	}

	/**
	 * Carries the read result from loadAsync to loadSync, as in CXMLLoader.
	 */
	SkeletonData m_SkeletonData;

	public SkeletonDataLoader(FileHandleResolver _Resolver) {
		super(_Resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
		// The atlas is already in the manager at this point, because getDependencies listed it and
		// the AssetManager loads an asset's dependencies before its own load runs.
		SkeletonJson Json = new SkeletonJson(manager.get(parameter.m_sAtlasFileName, TextureAtlas.class));
		// The scale must be set before reading, because SkeletonJson applies it to the coordinates
		// as it reads the file.
		Json.setScale(parameter.m_fScale);
		m_SkeletonData = Json.readSkeletonData(file);
	}

	@Override
	public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
		// Returns whatever the last loadAsync stored, so the two calls must come in pairs for the
		// same file.
		return m_SkeletonData;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataLoaderParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		deps.add(new AssetDescriptor<TextureAtlas>(parameter.m_sAtlasFileName, TextureAtlas.class));
		return deps;
	}

}
