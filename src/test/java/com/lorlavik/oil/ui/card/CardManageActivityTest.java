/*
 * Drives the card screen as the logged-in ready user against ApiServer's seeded cards. It opens
 * with one card, a blank input is refused on the client, a new number is accepted, and the result
 * is confirmed from a fresh screen. Rows are read straight from the adapter field, so no scrolling
 * is needed.
 */
package com.lorlavik.oil.ui.card;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorlavik.oil.R;
import com.lorlavik.oil.Ui;
import com.lorlavik.oil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bound cards from the drawer's R.id.bind, and binding one more through the input dialog. */
@RunWith(RobolectricTestRunner.class)
public class CardManageActivityTest {

    /** The Intent the drawer's R.id.bind sends. */
    private static CardManageActivity open() {
        return Robolectric.buildActivity(CardManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardManageActivity.class)).setup().get();
    }

    private static Dialog addDialog(CardManageActivity cards, String input) {
        // banner_right opens the input dialog; getLatestDialog returns it because it is the dialog
        // most recently shown.
        Ui.tap(cards, R.id.banner_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(input);
        // The dialog's right button submits the input.
        dialog.findViewById(R.id.right).performClick();
        return dialog;
    }

    @Test
    public void boundCardsAndBindingOne() {
        Ui.login();
        CardManageActivity cards = open();
        // The list loads over HTTP after setup, so its count is polled.
        Wait.until(() -> cards.adapter.getCount() == 1);
        assertEquals("1000113300012345678", Ui.text(cards.adapter.getView(0, null, null), R.id.info));

        // Two spaces count as no card number: a toast asks for one and the list keeps its single
        // card.
        addDialog(cards, "  ");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cards.adapter.getCount());

        addDialog(cards, "1000113300087654321");
        Wait.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new card is placed at position 0, ahead of the seeded card.
        assertEquals("1000113300087654321", cards.adapter.getItem(0));
        assertEquals(2, cards.adapter.getCount());

        // A second screen loads from the server, which shows the bind was stored and not only
        // added to the first adapter; there too the newest card comes first.
        CardManageActivity again = open(); // the list as the server now holds it
        Wait.until(() -> again.adapter.getCount() == 2);
        assertEquals("1000113300087654321", again.adapter.getItem(0));
    }
}
