/*
 * Exercises the top-up screens against the in-memory store. Each test starts with request r1
 * (customer C1, 5000, status baru), request r2 (C2, 2000, selesai), customer document k1 with
 * saldo 10000, and a kept sign-in row. Activities are opened through Robolectric, and the main
 * looper is idled after each action because store writes reach snapshot listeners only through
 * posts to that looper. Assertions read views, the next started activity and the store itself, so
 * every expected number follows from these fixture values.
 */
package com.dalvirio.android.finalv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

// The pending list, the detail, the confirmation, the history, the drawer and the proof image.
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * This is the same process-wide store that the screens get from getInstance, so writes here
     * are what they read.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void putRequestsAndSignIn() {
        // set replaces whole documents, so r1, r2 and k1 start from these values in every test.
        db.collection("reqlist").document("r1").set(request("C1", "Budi", "5000", "baru"));
        db.collection("reqlist").document("r2").set(request("C2", "Ani", "2000", "selesai"));
        Map<String, Object> customer = new HashMap<>();
        customer.put("id", "C1");
        customer.put("saldo", "10000");
        db.collection("DB_costumer_catalog").document("k1").set(customer);
        // Without this row the pending list sends the user to MainActivity, as
        // pendingListSendsWhoIsNotSignedInToThePin shows by deleting it.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addRecord();
    }

    /**
     * atasnama is the name plus " S", so Budi gives Budi S, which the row and detail assertions
     * expect.
     */
    private static Map<String, Object> request(String id, String nama, String saldo, String status) {
        Map<String, Object> request = new HashMap<>();
        request.put("id", id);
        request.put("nama", nama);
        request.put("tanggal", "01-12-2026");
        request.put("saldo", saldo);
        request.put("atasnama", nama + " S");
        request.put("status", status);
        request.put("foto", "");
        return request;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume. Idling then delivers the
        // listener events the store posted, so the lists are filled before any check.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Throws NullPointerException when nothing was started, so tests that expect no start compare
     * getNextStartedActivity with null instead.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Looks up by the id field, not the document id, and takes the first match; no match throws
     * NoSuchElementException.
     */
    private String field(String collection, String id, String field) {
        return db.collection(collection).whereEqualTo("id", id).get().getResult().iterator().next().getString(field);
    }

    @Test
    public void pendingListShowsNewRequestsAndOpensTheTappedOne() {
        topup topup = open(topup.class, null);
        ListView list = topup.findViewById(R.id.list_topup);
        // Only r1 has status baru, so there is one row and r2 is left out.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The total is shown with the Rp. prefix, so saldo 5000 becomes Rp. 5000; the other fields
        // appear as stored.
        assertEquals("Budi|01-12-2026|Budi S|Rp. 5000|baru|C1", text(row, R.id.tName) + "|" + text(row, R.id.tTgl) + "|"
                + text(row, R.id.tAN) + "|" + text(row, R.id.tTotal) + "|" + text(row, R.id.tStatus) + "|" + text(row, R.id.tId));

        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(topup).getNextStartedActivity();
        assertEquals(topup_detail.class.getName(), detail.getComponent().getClassName());
        // The extra carries the request's id field C1, not its document id r1.
        assertEquals("C1", detail.getStringExtra("id"));
    }

    @Test
    public void requestLeavesTheOpenPendingListWhenItIsDone() {
        ListView list = open(topup.class, null).findViewById(R.id.list_topup);
        // The status change posts a refresh, and after idling the open list must drop the row,
        // going from 1 to 0.
        db.collection("reqlist").document("r1").update("status", "selesai");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void pendingListSendsWhoIsNotSignedInToThePin() {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).deleteRecord();
        assertEquals(MainActivity.class.getName(), nextStarted(open(topup.class, null)));
    }

    @Test
    public void detailShowsTheRequest() {
        topup_detail detail = open(topup_detail.class, new Intent().putExtra("id", "C1"));
        View form = detail.getWindow().getDecorView();
        assertEquals("Budi|C1|Budi S|5000", text(form, R.id.eNama) + "|" + text(form, R.id.eID) + "|"
                + text(form, R.id.eAN) + "|" + text(form, R.id.eTotal));
    }

    private static View konfirmasi(topup_detail detail) {
        // The confirm button is found by position, as the last child of eID2's parent, so moving
        // it in the layout breaks these tests.
        ViewGroup form = (ViewGroup) detail.findViewById(R.id.eID2).getParent();
        return form.getChildAt(form.getChildCount() - 1);
    }

    private static void clickAndWait(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmAsksForASecondClickThenAddsTheTotalToTheSaldo() {
        topup_detail detail = open(topup_detail.class, new Intent().putExtra("id", "C1"));
        TextView saldo = detail.findViewById(R.id.eID2);
        View konfirmasi = konfirmasi(detail);

        // The first click only shows a toast and starts nothing. Idling then shows the customer's
        // saldo 10000 in eID2 and its document id k1 in eID3.
        konfirmasi.performClick();
        assertEquals("Click Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10000|k1", saldo.getText() + "|" + text(detail.getWindow().getDecorView(), R.id.eID3));

        // The second click credits the request: 10000 + 5000 gives 15000, stored as text, the
        // request becomes selesai and topup is started.
        clickAndWait(konfirmasi);
        assertEquals("selesai", field("reqlist", "C1", "status"));
        assertEquals("15000", field("DB_costumer_catalog", "C1", "saldo"));
        assertEquals(topup.class.getName(), nextStarted(detail));
    }

    @Test
    public void confirmUsesTheSaldoAsItIsWhenConfirming() {
        View konfirmasi = konfirmasi(open(topup_detail.class, new Intent().putExtra("id", "C1")));
        clickAndWait(konfirmasi);
        // Changing saldo between the clicks shows that the credit reads it at confirm time: 12000
        // + 5000 gives 17000, not 15000 from the value shown.
        db.collection("DB_costumer_catalog").document("k1").update("saldo", "12000");
        clickAndWait(konfirmasi);
        assertEquals("17000", field("DB_costumer_catalog", "C1", "saldo"));
    }

    @Test
    public void confirmCreditsARequestOnlyOnce() {
        topup_detail detail = open(topup_detail.class, new Intent().putExtra("id", "C1"));
        View konfirmasi = konfirmasi(detail);
        // Clicks after the credit must not add the 5000 again, so saldo stays 15000 and the screen
        // finishes.
        for (int click = 0; click < 4; click++) {
            clickAndWait(konfirmasi);
        }
        assertEquals("15000", field("DB_costumer_catalog", "C1", "saldo"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void confirmRefusesATotalThatIsNoNumber() {
        topup_detail detail = open(topup_detail.class, new Intent().putExtra("id", "C1"));
        ((TextView) detail.findViewById(R.id.eTotal)).setText("");
        View konfirmasi = konfirmasi(detail);
        clickAndWait(konfirmasi);
        clickAndWait(konfirmasi);
        assertEquals("baru|10000", field("reqlist", "C1", "status") + "|" + field("DB_costumer_catalog", "C1", "saldo"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void historyShowsDoneRequests() {
        ListView list = open(history.class, null).findViewById(R.id.list_riwayat);
        // Only r2 is selesai, so history holds one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ani|2000|selesai", text(row, R.id.tName) + "|" + text(row, R.id.tTotal) + "|" + text(row, R.id.tStatus));

        // Setting r2 back to baru must take it out of the open history list once the refresh is
        // delivered.
        db.collection("reqlist").document("r2").update("status", "baru");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void drawerLogoutForgetsTheSignIn() {
        topup topup = open(topup.class, null);
        NavigationView nav = topup.findViewById(R.id.nav_view1);
        // performIdentifierAction runs the drawer's item handler as a tap would, without opening
        // the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(0, new DatabaseHandler(topup).getUserModelCount());
        assertEquals(MainActivity.class.getName(), nextStarted(topup));
    }

    @Test
    public void drawerAndBackKeyMoveBetweenScreens() {
        topup_detail detail = open(topup_detail.class, new Intent().putExtra("id", "C1"));
        ((NavigationView) detail.findViewById(R.id.nav_view3)).getMenu().performIdentifierAction(R.id.nav_log, 0);
        assertEquals(history.class.getName(), nextStarted(detail));

        history history = open(history.class, null);
        ((NavigationView) history.findViewById(R.id.nav_view2)).getMenu().performIdentifierAction(R.id.nav_topup, 0);
        assertEquals(topup.class.getName(), nextStarted(history));

        DrawerLayout drawer = history.findViewById(R.id.drawer2_layout);
        // Passing false for animate changes the drawer at once, with no looper idling needed.
        // While the drawer is open, Back only closes it; once closed, Back goes to topup and
        // finishes history.
        drawer.openDrawer(GravityCompat.START, false);
        history.onBackPressed();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertFalse(history.isFinishing());

        drawer.closeDrawer(GravityCompat.START, false);
        history.onBackPressed();
        assertEquals(topup.class.getName(), nextStarted(history));
        assertTrue(history.isFinishing());
    }

    @Test
    public void imageTapTogglesFittingTheScreen() {
        View image = open(topup_detail.class, new Intent().putExtra("id", "C1")).findViewById(R.id.ePic);
        // Each tap flips the width, first to MATCH_PARENT and then back to WRAP_CONTENT.
        image.performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        image.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().width);
    }
}
