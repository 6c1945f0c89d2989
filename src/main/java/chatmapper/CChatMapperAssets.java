/*
 * Top-level asset lists: actors, items, locations, conversations and user variable names. Only the
 * conversation list has public accessors; the other lists are package-private.
 */
package chatmapper;

import java.util.ArrayList;

public class CChatMapperAssets {
    ArrayList<CChatMapperActor> Actors;
    ArrayList<CChatMapperItem> Items;
    ArrayList<CChatMapperLocation> Locations;
    private ArrayList<CChatMapperConversation> Conversations;
    ArrayList<String> UserVariables;

    public ArrayList<CChatMapperConversation> getConversations() {
        return Conversations;
    }

    public void setConversations(ArrayList<CChatMapperConversation> conversations) {
        Conversations = conversations;
    }
}
