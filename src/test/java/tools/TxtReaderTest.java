/*
 * Checks the text-file picker and the path into speech. Files set up under external storage are
 * browsed in MyFileManager, and a chosen .txt is returned with result code 2 and its path in
 * "file". The main screen then reads that file's text aloud. The tests also cover the navigation
 * rows, the extension filter, the 300K size limit and the refusals on confirm.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralradex.MainTTSPlaySMS_PHONE;
import com.ralradex.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TxtReaderTest {
	private File root;
	private File books;

	@Before
	public void files() throws Exception {
		root = Environment.getExternalStorageDirectory();
		books = new File(root, "books");
		// mkdirs creates books and books/more together.
		new File(books, "more").mkdirs();
		// The upper-case extension checks that the .txt filter ignores case; b.pdf checks that
		// other files are hidden.
		Files.write(new File(books, "a.TXT").toPath(), "hello txt".getBytes("UTF-8"));
		Files.write(new File(books, "b.pdf").toPath(), new byte[1]);
		// 300 * 1024 + 1 = 307201 bytes, one byte over the limit.
		Files.write(new File(root, "big.txt").toPath(), new byte[300 * 1024 + 1]);
	}

	private List<String> rows(MyFileManager fm) {
		ListView list = fm.getListView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Reads each row's label from a freshly built view.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
		}
		return rows;
	}

	private void click(MyFileManager fm, String item) {
		ListAdapter adapter = fm.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches by adapter item, not by label, so the navigation rows are found by their
			// items b1 and b2.
			if (adapter.getItem(i).equals(item)) {
				fm.getListView().performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + item);
	}

	private String path(MyFileManager fm) {
		return ((TextView) fm.findViewById(R.id.mPath)).getText().toString();
	}

	/** A .txt file chosen in the file manager is read aloud by the main screen. */
	@Test
	public void chooseAndHearFile() throws Exception {
		MainTTSPlaySMS_PHONE main = Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class).setup().get();
		main.findViewById(R.id.btn_txt).performClick();
		Intent txt = shadowOf(main).getNextStartedActivity();
		MyFileManager fm = Robolectric.buildActivity(MyFileManager.class, txt).setup().get();
		assertTrue(rows(fm).contains("books"));
		assertTrue(rows(fm).contains("big.txt"));
		click(fm, "books");
		List<String> rows = rows(fm);
		// Inside a folder, the first two rows lead back to the root and up one level.
		assertEquals("返回根目录", rows.get(0));
		assertEquals("返回上一层", rows.get(1));
		assertTrue(rows.contains("a.TXT") && rows.contains("more"));
		assertFalse(rows.contains("b.pdf"));
		click(fm, "more");
		// b2 goes up one level, from more to books; b1 further down goes to the storage root.
		click(fm, "b2");
		assertEquals(books.getPath(), path(fm));
		click(fm, "more");
		click(fm, "b1");
		assertEquals(root.getPath(), path(fm));
		click(fm, "books");
		click(fm, "a.TXT");
		fm.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(fm.isFinishing());
		// The screen returns result code 2 with the file path, and the main screen is handed that
		// result directly.
		assertEquals(2, shadowOf(fm).getResultCode());
		Intent result = shadowOf(fm).getResultIntent();
		assertEquals(new File(books, "a.TXT").getPath(), result.getStringExtra("file"));
		shadowOf(main).receiveResult(txt, 2, result);
		assertEquals("hello txt", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	/** Confirm refuses when no file is chosen or the file is over 300K, and the screen stays. */
	@Test
	public void confirmRefusals() {
		MyFileManager fm = Robolectric.buildActivity(MyFileManager.class).setup().get();
		fm.findViewById(R.id.buttonConfirm).performClick();
		assertEquals("请选择一个txt文件", ShadowToast.getTextOfLatestToast());
		assertFalse(fm.isFinishing());
		// big.txt sits in the root, one byte over 300K.
		click(fm, "big.txt");
		fm.findViewById(R.id.buttonConfirm).performClick();
		assertEquals("文件不能大于300K", ShadowToast.getTextOfLatestToast());
		assertFalse(fm.isFinishing());
	}
}
