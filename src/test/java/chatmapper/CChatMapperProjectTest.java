/*
 * Tests reading a Chat Mapper project file: the actor, location and node fields, a link followed
 * to its destination node, a script, a missing node id, and a missing file.
 */
package chatmapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import org.junit.BeforeClass;
import org.junit.Test;

public class CChatMapperProjectTest
{
	@BeforeClass
	public static void SetUpFiles()
	{
		// Gives Gdx.files a headless implementation, so files can be read without starting an
		// application.
		Gdx.files = new HeadlessFiles();
	}

	@Test
	public void ReadsProjectWithConversationsLinksAndGenericFields()
	{
		CChatMapperProject Project = CChatMapperProject.CreateFrom("chatmapper/project.json");

		assertEquals("Knard", Project.getTitle());
		assertEquals("Knard", Project.getAssets().Actors.get(0).Fields.GetEntry("Name"));
		assertEquals("Forest", Project.getAssets().Locations.get(0).Fields.GetEntry("Name"));
		CChatMapperConversation Conversation = Project.getAssets().getConversations().get(0);
		CChatMapperConversationDialogNode Root = Conversation.getDialogNode(0);
		assertEquals("Wo bin ich?", Root.getFields().GetEntry("Dialogue Text"));
		// The destination id of the root's first link is used to look up the next node.
		int iNext = Root.getOutgoingLinks().get(0).getDestinationDialogID();
		assertEquals("Variable[\"Seen\"] = true", Conversation.getDialogNode(iNext).getScript());
		// No node with id 7 exists in the project, so the lookup gives null.
		assertNull(Conversation.getDialogNode(7));
	}

	@Test
	public void MissingFileGivesNull()
	{
		// For a file that does not exist, CreateFrom gives null and does not throw.
		assertNull(CChatMapperProject.CreateFrom("chatmapper/missing.json"));
	}
}
