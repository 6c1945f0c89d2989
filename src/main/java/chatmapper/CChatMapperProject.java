/*
 * Loads a dialogue project from a JSON file on libGDX's internal file storage and builds the whole
 * object graph, from the project down through its assets. CreateFrom reads the file as UTF-8 and
 * hands it to a Json instance made by InitJson. That instance fills fields by reflection, but it
 * turns every generic-fields object into a map of strings.
 */
package chatmapper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import core.CDebug;

public class CChatMapperProject {
    private String Title;
    String Version;
    String Description;
    String Author;
    private CChatMapperAssets Assets;
    String UserScript;

    private static Json InitJson() {
        Json json = new Json();
        // Without this serializer the reader would try to match JSON keys to the class's fields.
        // This one stores every member in the map instead.
        json.setSerializer(CChatMapperGenericFields.class, new Json.Serializer<CChatMapperGenericFields>() {
            @Override
            public void write(Json json, CChatMapperGenericFields object, Class knownType) {
                CDebug.ShowDebugMessage(false, "Error", "Implmenent json writer for ChatMapGenericFields");
            }

            @Override
            public CChatMapperGenericFields read(Json json, JsonValue jsonData, Class type) {
                CChatMapperGenericFields Fields = new CChatMapperGenericFields();
                // Walks each member of the JSON object, using name() as the key and asString() as
                // the value. For example, {"Name":"Guard"} gives the entry Name -> Guard.
                JsonValue entry = jsonData.child;
                while (entry != null) {
                    Fields.SetEntry(entry.name(), entry.asString());
                    entry = entry.next;
                }
                return Fields;
            }
        });
        return json;
    }

    public static CChatMapperProject CreateFrom(String _sFilePath) {
        // verify file exists
        // parse

        FileHandle ChatFile = Gdx.files.internal(_sFilePath);

        // A missing file gives null rather than an exception, so callers must check the result
        // before using it.
        if(ChatFile.exists()) {
            Json json = InitJson();
            return json.fromJson(CChatMapperProject.class, ChatFile.readString("UTF-8"));
        }

        return null;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public CChatMapperAssets getAssets() {
        return Assets;
    }

    public void setAssets(CChatMapperAssets assets) {
        Assets = assets;
    }
}
