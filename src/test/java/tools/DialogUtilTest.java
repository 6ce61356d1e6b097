/*
 * Checks DialogUtil.showAlertDialog on a bare activity. The dialog must show the given icon,
 * title, message and button labels, and each button must call its listener method and close the
 * dialog. The cancel flag decides whether a touch outside cancels it. Each listener call is logged
 * in clicks, so a test can see which button fired and that it fired once.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralradex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	/**
	 * JUnit builds a new test instance for each test, so the log starts empty each time.
	 */
	private final List<String> clicks = new ArrayList<>();

	private Dialog show(boolean cancel) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtil.showAlertDialog(activity, R.drawable.notify1, "提示", "确定要退出吗？", "确定", "取消", cancel,
				new DialogUtil.AlertDialogBtnClickListener() {
					public void clickPositive() {
						clicks.add("positive");
					}

					public void clickNegative() {
						clicks.add("negative");
					}
				});
		// Returns the most recently shown dialog, which is the one just created.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The dialog shows icon, title, message and buttons; the positive button reports and closes it. */
	@Test
	public void positiveButtonReportsAndCloses() {
		Dialog dialog = show(true);
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.notify1,
				shadowOf(((ImageView) dialog.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertEquals("提示", text(dialog, R.id.title));
		assertEquals("确定要退出吗？", text(dialog, R.id.message));
		assertEquals("确定", text(dialog, R.id.positiveButton));
		assertEquals("取消", text(dialog, R.id.negativeButton));
		assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
		dialog.findViewById(R.id.positiveButton).performClick();
		// Exactly one positive call and no negative one.
		assertEquals(List.of("positive"), clicks);
		assertFalse(dialog.isShowing());
	}

	/** The negative button reports and closes; cancel false keeps the dialog open on outside taps. */
	@Test
	public void negativeButtonReportsAndCloses() {
		Dialog dialog = show(false);
		// The cancel argument becomes the dialog's cancel-on-outside-touch setting.
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(List.of("negative"), clicks);
		assertFalse(dialog.isShowing());
	}
}
