/*
 * Tests the videos tab against a local MockWebServer. Before each test the app's video base URL is
 * pointed at the server, and each test queues a canned reply for the single search request. The
 * first test checks the list, the request's query parameters and the intent a tap starts. The
 * second checks that a dropped connection and a malformed body each get their own error dialog.
 */
package br.com.evverel.ventura.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.R;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        // The app appends v3/search to this /youtube/ prefix, as the path check in the first test
        // shows.
        Helper.pointVideosAt(server.url("/youtube/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one search result in the shape the app reads: id.videoId, snippet.title and
     * snippet.thumbnails.high.url. For example, video("a1", "Primeiro") yields videoId a1, title
     * Primeiro and a thumbnail URL ending in a1.png on local port 1.
     */
    private static String video(String id, String title) {
        return "{\"id\":{\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\"" + title
                + "\",\"thumbnails\":{\"high\":{\"url\":\"http://localhost:1/" + id + ".png\"}}}}";
    }

    @Test
    public void videosTabListsTheChannelsVideosAndOpensOne() throws Exception {
        // Exactly one reply is queued, holding three items in order, so the list must show them at
        // positions 0 to 2.
        server.enqueue(new MockResponse().setBody("{\"items\":[" + video("a1", "Primeiro") + ","
                + video("b2", "Segundo") + "," + video("c3", "Terceiro") + "]}"));
        MainActivity activity = Helper.launch(R.id.navigation_videos);
        RecyclerView list = activity.findViewById(R.id.recyclerview_videos);
        // The adapter is only set once the reply has been handled. Idling afterwards lets the rows
        // bind before they are read.
        Helper.waitFor(() -> list.getAdapter() != null);
        Helper.idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Segundo", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.textview_title)).getText().toString());

        // takeRequest returns the first recorded request. It is checked after the list is shown,
        // so the request has already been made.
        HttpUrl request = server.takeRequest().getRequestUrl();
        assertEquals("/youtube/v3/search", request.encodedPath());
        assertEquals("snippet", request.queryParameter("part"));
        assertEquals("UCaLs_Nox5i_3KCVnsC_kttA", request.queryParameter("channelId"));
        assertEquals("date", request.queryParameter("order"));
        assertEquals("video", request.queryParameter("type"));
        assertEquals(activity.getString(R.string.youtube_api_key), request.queryParameter("key"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The watch URL is built from the videoId of item 1, b2.
        assertEquals("https://www.youtube.com/watch?v=b2", open.getDataString());
    }

    @Test
    public void networkAndOtherErrorsGetTheirDialogs() {
        // The server drops the connection at once, which must give the download-failure dialog.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Helper.launch(R.id.navigation_videos);
        Helper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Não foi possível baixar os vídeos"));

        // Cleared so the next wait sees the second dialog rather than the first.
        ShadowAlertDialog.reset();
        // "items" holds a string instead of an array, so the body is valid JSON of the wrong shape
        // and must give the other message.
        server.enqueue(new MockResponse().setBody("{\"items\":\"none\"}"));
        Helper.launch(R.id.navigation_videos);
        Helper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Estamos tendo problemas com o Youtube"));
    }
}
