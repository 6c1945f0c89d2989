/*
 * One dialog node in a conversation, holding its IDs, condition and script settings, generic
 * fields, and the outgoing links that lead to other nodes. Links, fields and script are exposed
 * through accessors.
 */
package chatmapper;

import java.util.ArrayList;

public class CChatMapperConversationDialogNode {

    String NodeColor;
    String DelaySimStatus;
    int ConversationID;
    int ID;
    private CChatMapperGenericFields Fields;
    /**
     * IsGroup and IsRoot are strings, not booleans, so callers must compare their text.
     */
    String IsGroup;
    String IsRoot;
    int ConditionPriority;
    String ConditionsString;
    String UserScript;
    int FalseConditionAction;
    private ArrayList<CChatMapperConversationDialogNodeLink> OutgoingLinks;

    public ArrayList<CChatMapperConversationDialogNodeLink> getOutgoingLinks() {
        return OutgoingLinks;
    }

    public void setOutgoingLinks(ArrayList<CChatMapperConversationDialogNodeLink> outgoingLinks) {
        OutgoingLinks = outgoingLinks;
    }

    public CChatMapperGenericFields getFields() {
        return Fields;
    }

    public void setFields(CChatMapperGenericFields fields) {
        Fields = fields;
    }

    /**
     * Returns the raw UserScript text unchanged.
     */
    public String getScript() {
        return UserScript;
    }
}
