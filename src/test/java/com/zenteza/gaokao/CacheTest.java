/*
 * Tests the request cache viewer end to end. A helper logs in, empties the cache table and opens
 * the own page, whose own request plus one more sent through NetLoader fill the table. The
 * check_cache entry then opens UrlCacheActivity. One test follows a row into UrlDetailActivity and
 * checks the text file written under the day's folder. The other clears the table from the viewer
 * and checks that later requests are still stored.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The request-cache viewer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	/** One request through the network layer, waited for until its answer is stored. */
	private static void request() {
		// Only the constructor is called, so building the loader is what sends the request.
		// Completion is judged by the cache table rather than by the callback, which is a bare
		// GCallBack.
		new NetLoader<String>(Urls.SHOURT_URL, Types.COMMON, new GCallBack<String>());
		// Waiting until a row with this URL exists means the answer has been both received and
		// stored before the caller goes on.
		TestBackend.waitFor(() -> GKHelper.queryUrlCache().stream().anyMatch(c -> c.getUrl().equals(Urls.SHOURT_URL)));
	}

	/** Opens the viewer from the own page once that page's own request and one more are stored. */
	private UrlCacheActivity openViewer() {
		// Start each test logged in and with an empty cache table, so every row counted below
		// comes from this test.
		TestBackend.login("13900000901", "123456");
		GKHelper.deleteUrlCache();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// Waiting here for the page's own request to be stored before sending the extra one
		// guarantees the table holds at least two entries when the viewer opens.
		TestBackend.waitFor(() -> !GKHelper.queryUrlCache().isEmpty());
		request();
		View entry = detail.findViewById(R.id.check_cache);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		// The click's intent is captured by the shadow and replayed into buildActivity, so the
		// viewer gets whatever extras the own page put on it.
		Intent next = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(UrlCacheActivity.class, next).setup().get();
	}

	@Test
	public void viewerShowsEachStoredRequestAndWritesItToAFile() throws Exception {
		UrlCacheActivity viewer = openViewer();
		ListView list = viewer.findViewById(R.id.listview);
		List<UrlCache> stored = GKHelper.queryUrlCache();
		// One list row per stored entry, so the count must equal the table's size.
		assertEquals(stored.size(), list.getAdapter().getCount());
		int i = 0;
		// A linear search for the row of Urls.SHOURT_URL. The same index i is then used for the
		// adapter, which relies on the list keeping the table's order.
		while (!stored.get(i).getUrl().equals(Urls.SHOURT_URL)) {
			i++;
		}
		UrlCache intro = stored.get(i);
		// The stored content must be the JSON answer body, shown by its "result" key.
		assertTrue(intro.getContent().contains("\"result\""));

		// A null convertView makes the adapter build a fresh row for position i.
		TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.text_title);
		assertEquals(intro.getUrl(), row.getText().toString());
		row.performClick();
		UrlDetailActivity detail = Robolectric.buildActivity(UrlDetailActivity.class,
				shadowOf(viewer).getNextStartedActivity()).setup().get();
		TextView content = detail.findViewById(R.id.text_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(intro.getContent(), content.getText().toString());

		// written to a file in the day's folder
		List<String> files = new ArrayList<>();
		// Every file in the folder named by TimeUtils.getFileName is read, so the check below does
		// not depend on the file's name. If the folder is missing, listFiles returns null and the
		// loop throws.
		for (File file : new File(detail.getExternalFilesDir(null), TimeUtils.getFileName()).listFiles()) {
			files.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		// The file body is the URL, a CRLF, then the cached content.
		assertTrue(files.contains(intro.getUrl() + "\r\n" + intro.getContent()));
	}

	@Test
	public void clearEmptiesTheTableWhichKeepsStoringLaterRequests() {
		UrlCacheActivity viewer = openViewer();
		ListView list = viewer.findViewById(R.id.listview);
		// image_lastLand acts as the clear button. It must empty both the adapter and the table.
		viewer.findViewById(R.id.image_lastLand).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(GKHelper.queryUrlCache().isEmpty());

		// Sending a request after the clear must still add a row; request() blocks until that row
		// appears.
		request();
	}
}
