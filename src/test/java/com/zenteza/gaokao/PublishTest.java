/*
 * Exercises publishing end to end under Robolectric. A user opens PublishActivity, either directly
 * or from MainActivity's card tab, picks a picture in MuliImageSelectImageActivity, passes the
 * crop step, types text and taps save. The tests then check what the backend stub stored and what
 * result the activity returned. The helpers must run in order: openPublish builds the screen,
 * pickAndCrop feeds back the two activity results in the order the screen requests them, and send
 * fills the text and taps save. Pictures are real files in public external storage, so the picker
 * lists every file that picture wrote in the same test.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CardSlidePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Runs before each test, so no login from an earlier test survives in preferences and the
	 * stored command detail starts as ErrorCodeUtils.getErrorResult().
	 */
	@Before
	public void loggedOut() {
		GKHelper.clearPreference();
		GKHelper.setCommandDetail(ErrorCodeUtils.getErrorResult());
	}

	/** A picture file (a seed PNG of the stand-in) at dir/name, modified at the given time. */
	private static File picture(String dir, String name, long modified) throws IOException {
		// The name may hold subfolders, such as "Camera/new.png", and mkdirs creates them first.
		File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/images/card1.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The modification time set here orders the file in the picker, as
		// pickerListsPicturesNewestFirstAndKeepsItsLimit checks.
		file.setLastModified(modified);
		return file;
	}

	private static PublishActivity openPublish(Intent intent) {
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
		// Idling the main looper runs work the activity posted during setup, so its views are
		// ready before the test clicks them.
		ShadowLooper.idleMainLooper();
		return publish;
	}

	private static Intent photoIntent() {
		return new Intent().putExtra("title", "我要晒图").putExtra("position", 2);
	}

	/** Picks a new picture in the picker and plays the crop app by writing its output file. */
	private static void pickAndCrop(PublishActivity publish) throws IOException {
		// Dated one minute ahead, so it is the newest picture and sits at grid position 1, just
		// after the camera cell at position 0.
		File file = picture(Environment.DIRECTORY_DCIM, "Camera/new.png", System.currentTimeMillis() + 60000);
		publish.findViewById(R.id.select_image).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(2000, pick.requestCode);
		// Built from the exact intent PublishActivity sent, so the picker runs with the options
		// the publish screen chose.
		MuliImageSelectImageActivity picker = Robolectric.buildActivity(MuliImageSelectImageActivity.class, pick.intent).setup().get();
		GridView grid = picker.findViewById(R.id.grid);
		grid.performItemClick(null, 1, 1);
		// The result already holds the path after one click, with no save tap, in the mode
		// PublishActivity requests.
		assertEquals(Arrays.asList(file.getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
		// Delivering the picker's result makes PublishActivity start the crop step, which is
		// fetched next.
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(3000, crop.requestCode);
		// The crop request names an EXTRA_OUTPUT Uri. Copying the picture there does the crop
		// app's work, so a file exists when RESULT_OK arrives with an empty Intent.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(file.toPath(), new File(out.getPath()).toPath());
		shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	private static void send(PublishActivity publish, String text) {
		((EditText) publish.findViewById(R.id.ed_content)).setText(text);
		publish.findViewById(R.id.tv_save).performClick();
	}

	@Test
	public void photoIsPublishedFromTheCardTabWhichThenReloads() throws IOException {
		TestBackend.login("13900000201", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tv_crash click, after idling, shows the view holding woshai_image, whose click opens
		// PublishActivity for a result.
		main.findViewById(R.id.tv_crash).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.woshai_image).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1011, open.requestCode);
		PublishActivity publish = openPublish(open.intent);
		pickAndCrop(publish);
		send(publish, "第一次晒图");

		// Publishing completes asynchronously, so waitFor polls until the activity finishes
		// itself.
		TestBackend.waitFor(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		Intent result = shadowOf(publish).getResultIntent();
		assertEquals("crash", result.getStringExtra("publish"));
		// The new article is expected last in list "238".
		List<BackendStub.Article> cards = TestBackend.get().articles("238");
		BackendStub.Article mine = cards.get(cards.size() - 1);
		assertEquals("第一次晒图", mine.content);
		assertEquals(1, mine.pics.size());

		// Passing the result back must make the slide panel reload, and the wait allows until its
		// last card shows the new text.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
		CardSlidePanel panel = main.findViewById(R.id.image_slide_panel);
		TestBackend.waitFor(() -> "第一次晒图".equals(((TextView) panel.getChildAt(panel.getChildCount() - 1)
				.findViewById(R.id.tv_content)).getText().toString()));
	}

	@Test
	public void sendingWithoutTextOrPictureIsRefused() {
		TestBackend.login("13900000202", "123456");
		PublishActivity publish = openPublish(photoIntent());
		// Empty text is refused first, even though no picture was picked; text without a picture
		// gets the second message.
		send(publish, "");
		assertEquals(publish.getString(R.string.please_input_publish_content), ShadowToast.getTextOfLatestToast());
		send(publish, "没有图");
		assertEquals(publish.getString(R.string.please_select_one_pic), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishRefusedByTheServerDoesNotReturnOk() throws IOException {
		BackendStub.User user = TestBackend.login("13900000203", "123456");
		PublishActivity publish = openPublish(photoIntent());
		pickAndCrop(publish);
		// Counted before sending, so the refused request can be shown to add nothing.
		int before = TestBackend.get().articles("238").size();
		// Changing the token on the stub makes the server refuse the token the app still sends.
		user.token = "expired";
		send(publish, "会被拒绝");
		TestBackend.waitFor(() -> ShadowToast.showedToast(publish.getString(R.string.content_publish_fail)));
		// Without RESULT_OK the caller is not told to reload.
		assertNotEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		assertEquals(before, TestBackend.get().articles("238").size());
	}

	@Test
	public void pickerListsPicturesNewestFirstAndKeepsItsLimit() throws IOException {
		long now = System.currentTimeMillis();
		// Times are set out of creation order, so the expected order newest, middle, older can
		// only come from sorting by time, not by folder or creation order.
		File older = picture(Environment.DIRECTORY_PICTURES, "a.jpg", now + 1000);
		File newest = picture(Environment.DIRECTORY_DCIM, "Camera/b.png", now + 3000);
		File middle = picture(Environment.DIRECTORY_PICTURES, "shots/c.jpeg", now + 2000);
		// A .txt file with the latest time must not appear, so only the image files are listed.
		picture(Environment.DIRECTORY_PICTURES, "notes.txt", now + 4000);
		// With show_camera set, position 0 is the camera cell, which is why the adapter's first
		// item is null. Max count 2 caps the selection.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuliImageSelectImageActivity.class)
				.putExtra("max_select_count", 2).putExtra("select_count_mode", 1).putExtra("show_camera", true);
		MuliImageSelectImageActivity picker = Robolectric.buildActivity(MuliImageSelectImageActivity.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.grid);
		List<Object> shown = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			shown.add(grid.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList(null, newest.getAbsolutePath(), middle.getAbsolutePath(), older.getAbsolutePath()), shown);

		// Positions 1 and 2 select newest and middle; the third click would exceed the limit of 2
		// and gets the max_select_limit toast.
		for (int i = 1; i <= 3; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals(picker.getString(R.string.max_select_limit), ShadowToast.getTextOfLatestToast());
		// The save label shows the selected count and the maximum, here 2 and 2.
		assertEquals(picker.getString(R.string.mul_9_pic_selected, 2, 2), ((TextView) picker.findViewById(R.id.tv_save)).getText());
		picker.findViewById(R.id.tv_save).performClick();
		assertTrue(picker.isFinishing());
		// The result lists the picks in click order, which matches grid order here.
		assertEquals(Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
	}
}
