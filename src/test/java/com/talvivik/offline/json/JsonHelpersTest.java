/*
 * Feeds hand-written JSON to three parser helpers and checks the model objects they build. The
 * playlist and agent replies are arrays whose first element wraps a Result array, so each test
 * reads element 0 before looking at the items. The download queue test writes a list with
 * createJsonString and parses the output back to check that fields survive the round trip. The
 * last test pins down how two parsers differ on bad input.
 */
package com.talvivik.offline.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvivik.offline.api.agent.AgentResponse;
import com.talvivik.offline.api.movie.MediaPlayList;
import com.talvivik.offline.api.movie.PlayListResponse;
import com.talvivik.offline.model.DPojo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The backend's playlist index and agent list read into their models; the saved download queue. */
public class JsonHelpersTest {

    @Test
    public void readsPlaylistIndexWithTwoPlaylists() {
        // The first playlist carries a key the model has no field for, so these assertions also
        // show that unknown keys don't stop the parse.
        String json = "[{\"Success\":\"true\",\"TotalCount\":\"2\",\"Result\":["
                + "{\"media_list_id\":\"11\",\"media_list_title\":\"Action\",\"media_ids\":[\"m1\",\"m2\"],\"extra\":1},"
                + "{\"media_list_id\":\"12\",\"media_list_title\":\"Drama\",\"media_ids\":[\"m3\"]}]}]";
        ArrayList<PlayListResponse> responses = PlayListJson.getObjectArray(json);
        List<MediaPlayList> lists = responses.get(0).getMediaPlayList();
        assertEquals(2, lists.size());
        assertEquals("Action", lists.get(0).getPlayListTitle());
        assertEquals(2, lists.get(0).getPlayListMedia().size());
        assertEquals("12", lists.get(1).getPlayListId());
    }

    @Test
    public void readsAgentListWithTwoAgents() {
        // The second agent has no state or region, yet its contact number is still read, so a
        // missing field affects only that field.
        String json = "[{\"Success\":\"true\",\"Result\":["
                + "{\"agent_id\":\"a1\",\"agent_outlet\":\"North shop\",\"state_name\":\"S1\",\"region_name\":\"R1\"},"
                + "{\"agent_id\":\"a2\",\"agent_outlet\":\"South shop\",\"agent_contact_no\":\"555\"}]}]";
        ArrayList<AgentResponse> responses = AgentResponseJson.getObjectArray(json);
        assertEquals(2, responses.get(0).getResult().size());
        assertEquals("North shop", responses.get(0).getResult().get(0).getAgentOutlet());
        assertEquals("555", responses.get(0).getResult().get(1).getAgentContactNo());
    }

    @Test
    public void downloadQueueIsWrittenAndReadBack() {
        ArrayList<DPojo> queue = new ArrayList<>();
        DPojo first = new DPojo("m1", 0);
        first.setStart(true);
        first.setDownloadType(true);
        queue.add(first);
        queue.add(new DPojo("m2", 1));
        // The first entry has both flags set and the second keeps the defaults, so a flag leaking
        // from one entry to the next would fail the isStart check on the second.
        ArrayList<DPojo> back = DPojoJson.getObjectArray(DPojoJson.createJsonString(queue));
        assertEquals(2, back.size());
        assertEquals("m1", back.get(0).getId());
        assertTrue(back.get(0).isStart());
        assertTrue(back.get(0).getDownloadType());
        assertEquals(1, back.get(1).getSequence());
        assertFalse(back.get(1).isStart());
    }

    @Test
    public void malformedReplyGivesEmptyAgentsAndNullPlaylists() {
        // A truncated object: the agent parser yields an empty list for it and for a literal null,
        // while the playlist parser yields null, so the same bad reply gives two different empty
        // results.
        String broken = "{\"Result\": [";
        assertTrue(AgentResponseJson.getObjectArray(broken).isEmpty());
        assertTrue(AgentResponseJson.getObjectArray("null").isEmpty());
        assertNull(PlayListJson.getObjectArray(broken));
    }
}
