/*
 * Robolectric tests of the word practice screen and its sorted picker. A custom TextToSpeech
 * shadow records every engine created, so a test can pick one by creation order. ise() resets the
 * load flag, grants RECORD_AUDIO, builds ISE_MainActivity and waits for loading to finish. pick()
 * clicks the chooser and returns a chosen word as the picker's result. Static stores shared across
 * tests are cleared, or saved and restored, by the tests that read them.
 */
package com.example.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.ralradex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnglishPracticeTest.AllTts.class)
public class EnglishPracticeTest {
	/**
	 * Shadows every TextToSpeech so that each construction also appends the real object to
	 * created; the static list is never cleared, so indexes from the end select the newest
	 * engines.
	 */
	@Implements(TextToSpeech.class)
	public static class AllTts extends ShadowTextToSpeech {
		static final List<TextToSpeech> created = new ArrayList<>();
		@RealObject TextToSpeech real;

		@Override
		@Implementation
		protected void __constructor__(Context c, TextToSpeech.OnInitListener l, String e, String p, boolean b) {
			// Calling super keeps the stock shadow's setup, so getLastSpokenText and
			// getLastTextToSpeechInstance still work.
			super.__constructor__(c, l, e, p, b);
			created.add(real);
		}
	}

	private ISE_MainActivity ise() throws Exception {
		// Reset before building because the flag is static; a value of true left by an earlier
		// test would end the wait loop at once.
		ISE_MainActivity.loadDataOK = false;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ISE_MainActivity ise = Robolectric.buildActivity(ISE_MainActivity.class).setup().get();
		// Polls at most 500 times with 10 ms sleeps, about 5 s, then fails through the assertion
		// if loading never finished.
		for (int i = 0; i < 500 && !ISE_MainActivity.loadDataOK; i++) {
			Thread.sleep(10);
		}
		assertTrue(ISE_MainActivity.loadDataOK);
		return ise;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void pick(ISE_MainActivity ise, String word) {
		ise.findViewById(R.id.choose_btn2).performClick();
		// The started intent is passed back so the shadow can match this result to its
		// startActivityForResult call.
		shadowOf(ise).receiveResult(shadowOf(ise).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("result", word));
	}

	/** Loading keeps only the word lines; picking a word in the sorted picker shows its meaning and examples. */
	@Test
	public void pickWord() throws Exception {
		// Both static stores are emptied so the word set comes only from this load.
		LoadStationAirThread.station_set.clear();
		ISE_MainActivity.infos0.clear();
		ISE_MainActivity ise = ise();
		List<String> words = Arrays.asList("abandon", "ability", "absorb", "brief", "capture", "domestic");
		assertEquals(new HashSet<>(words), ISE_MainActivity.infos0.keySet());
		ise.findViewById(R.id.choose_btn2).performClick();
		// The picker is built from the exact intent the screen started, so it receives the same
		// extras as it would in the app.
		Intent choose = shadowOf(ise).getNextStartedActivityForResult().intent;
		SelectMainActivity select = Robolectric.buildActivity(SelectMainActivity.class, choose).setup().get();
		// SelectMainActivity sets its adapter through runOnUiThread after a background join, so
		// the loop sleeps and drains the main looper until the adapter appears or about 5 s pass.
		for (int i = 0; i < 500 && select.getListAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter list = select.getListAdapter();
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(list.getItem(i));
		}
		assertEquals(words, rows);
		// Tapping row 0 should finish the picker with RESULT_OK and "abandon" under "result"; that
		// intent is then handed back to the practice screen.
		select.getListView().performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(ise).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("abandon", text(ise, R.id.question_edit_text));
		assertEquals("v. 放弃\nn. 放任", text(ise, R.id.meaning_info));
		assertEquals("\n\n例句1:\nHe abandoned his car in the snow.\n他把车丢弃在雪地里。", text(ise, R.id.example_info1));
		// With abandon picked, the second example row and its line are visible; after brief is
		// picked, both become INVISIBLE.
		assertEquals(View.VISIBLE, ise.findViewById(R.id.example_info1_layout2).getVisibility());
		assertEquals(View.VISIBLE, ise.findViewById(R.id.example_info1_2_line).getVisibility());
		pick(ise, "brief");
		assertEquals("\n\n例句1:\nHis speech was brief.\n他的讲话很简短。", text(ise, R.id.example_info1));
		assertEquals(View.INVISIBLE, ise.findViewById(R.id.example_info1_layout2).getVisibility());
		assertEquals(View.INVISIBLE, ise.findViewById(R.id.example_info1_2_line).getVisibility());
	}

	/** The two listen buttons speak the picked word's first and second English examples. */
	@Test
	public void hearExamples() throws Exception {
		ISE_MainActivity ise = ise();
		// The second-newest engine is taken as the one that speaks English examples, so it must be
		// read before pick or clicks create more.
		TextToSpeech english = AllTts.created.get(AllTts.created.size() - 2);
		pick(ise, "absorb");
		ise.findViewById(R.id.normal_btn1).performClick();
		assertEquals("Plants absorb water from the soil.", shadowOf(english).getLastSpokenText());
		ise.findViewById(R.id.normal_btn2).performClick();
		assertEquals("The sponge absorbs the water.", shadowOf(english).getLastSpokenText());
	}

	/** A graded reading shows and speaks the score, once recording is allowed; no speech shows the error. */
	@Test
	public void gradeReading() throws Exception {
		ISE_MainActivity ise = ise();
		// RECORD_AUDIO is denied first, so the click should only request it and leave the result
		// empty; once it is granted, the same click grades.
		shadowOf(ise.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		// The score is queued before the click that triggers grading; null on a later call
		// produces the no-speech error instead.
		SpeechEvaluator.setNextScore("4.1");
		ise.findViewById(R.id.test_btn1).performClick();
		assertEquals("", text(ise, R.id.result_edit_text));
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ise).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(ise.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ise.findViewById(R.id.test_btn1).performClick();
		// A raw score of 4.1 appears as 82, which fits 4.1 × 20; the same text is expected both on
		// screen and as the last spoken text.
		String expected = " 您的得分是:82分, 太棒了，再努力就100分了";
		assertEquals(expected, text(ise, R.id.result_edit_text));
		assertEquals(expected, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		SpeechEvaluator.setNextScore(null);
		ise.findViewById(R.id.test_btn1).performClick();
		assertEquals("error:no speech was heard no speech was heard", text(ise, R.id.read_info));
	}

	/** Scores fall into their bands at each band's edge. */
	@Test
	public void scoreBands() throws Exception {
		ISE_MainActivity ise = ise();
		// Each case sits at or just beside a band edge on the 0 to 100 scale: 2.95 gives 59 and
		// 3.0 gives 60, then 3.5 gives 70, 4.0 gives 80, 4.7 gives 94 and 4.75 gives 95.
		String[][] cases = { { "2.95", "59分,快加把劲呢,60分不到！" }, { "3.0", "60分,  加油！" },
				{ "3.5", "70分,  加油！" }, { "4.0", "80分,不错，还要再进步！" },
				{ "4.7", "94分, 太棒了，再努力就100分了" }, { "4.75", "95分,你真棒！" } };
		for (String[] c : cases) {
			SpeechEvaluator.setNextScore(c[0]);
			ise.findViewById(R.id.test_btn1).performClick();
			assertEquals(" 您的得分是:" + c[1], text(ise, R.id.result_edit_text));
		}
	}

	/** Words sort by first letter (pinyin for Chinese), then name, with non-letters last. */
	@Test
	public void sortOrder() {
		// station_set is copied first and restored in finally, so tests that run later still see
		// its earlier contents.
		HashSet<String> saved = new HashSet<>(LoadStationAirThread.station_set);
		LoadStationAirThread.station_set.clear();
		// Mixes Latin words, a Chinese word that is placed by its pinyin, and two entries that do
		// not start with a letter.
		LoadStationAirThread.station_set.addAll(Arrays.asList("3D", "zoo", "苹果", "#tag", "banana", "apple", "absorb"));
		try {
			// run() is called directly on the test thread, so the sorted list is ready as soon as
			// it returns.
			new LoadStationAirThread(RuntimeEnvironment.getApplication()).run();
			List<String> names = new ArrayList<>();
			for (SortModel m : SelectMainActivity.SourceDateListTrain) {
				names.add(m.getName());
			}
			// Both non-letter entries come after all letters and then order by name, where '#' is
			// lower than '3'.
			assertEquals(Arrays.asList("absorb", "apple", "banana", "苹果", "zoo", "#tag", "3D"), names);
		} finally {
			LoadStationAirThread.station_set.clear();
			LoadStationAirThread.station_set.addAll(saved);
		}
	}
}
