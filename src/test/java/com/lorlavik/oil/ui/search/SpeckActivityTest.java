/*
 * Opens SpeckActivity from the search screen's voice button and drives Robolectric's shadow speech
 * recognizer by hand, with no real audio. It covers confirming before anything is heard, a
 * no-match error and the reset back to listening. It then delivers recognition results in two
 * chunks, which are joined into one text. The finished result is fed back to SearchListActivity,
 * which puts the text in its input and searches. A last instance checks that cancel finishes the
 * screen.
 */
package com.lorlavik.oil.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Voice input from the search screen: nothing heard, an error, listening again, the result. */
@RunWith(RobolectricTestRunner.class)
public class SpeckActivityTest {

    @Test
    public void returnsWhatWasHeard() {
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        Ui.tap(search, R.id.voice);
        Intent open = shadowOf(search).getNextStartedActivity();
        SpeckActivity speck = Robolectric.buildActivity(SpeckActivity.class, open).setup().get();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The recognizer Intent must ask for zh-cn.
        assertEquals("zh-cn", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Confirming with nothing heard only shows a prompt; the activity stays open.
        Ui.tap(speck, R.id.sure);
        assertEquals("请说出你想去的地方吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(speck.isFinishing());
        // A no-match error shows the retry toast, switches to buttonWrap2 and leaves the text
        // empty.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("没有听清，请再说一遍", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, speck.findViewById(R.id.buttonWrap2).getVisibility());
        assertEquals("", Ui.text(speck, R.id.text));

        // Reset goes back from buttonWrap2 to buttonWrap1, ready to listen again.
        Ui.tap(speck, R.id.reset);
        assertEquals(View.VISIBLE, speck.findViewById(R.id.buttonWrap1).getVisibility());
        assertEquals(View.GONE, speck.findViewById(R.id.buttonWrap2).getVisibility());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("春熙路")));
        recognizer.triggerOnResults(heard);
        // The same Bundle is reused for the second chunk.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("步行街")));
        recognizer.triggerOnResults(heard); // a second chunk of the same utterance
        // Each result is appended, not substituted: 春熙路 followed by 步行街 gives 春熙路步行街.
        assertEquals("春熙路步行街", Ui.text(speck, R.id.text));
        // Once text has arrived, the voice panel is hidden.
        assertEquals(View.GONE, speck.findViewById(R.id.voiceWrap).getVisibility());
        Ui.tap(speck, R.id.sure);
        assertEquals(Activity.RESULT_OK, shadowOf(speck).getResultCode());

        // Hands SpeckActivity's result to the search screen by hand, as onActivityResult would get
        // it; the text fills the input and starts a search with one result.
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(speck).getResultIntent());
        assertEquals("春熙路步行街", Ui.text(search, R.id.input));
        final ListView results = (ListView) search.findViewById(R.id.list);
        Wait.until(() -> results.getAdapter().getCount() == 1);

        // Cancel finishes the screen without the text checks above.
        SpeckActivity cancelled = Robolectric.buildActivity(SpeckActivity.class, open).setup().get();
        Ui.tap(cancelled, R.id.cancel);
        assertTrue(cancelled.isFinishing());
    }
}
