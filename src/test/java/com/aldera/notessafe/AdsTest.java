/*
 * Robolectric tests for how ads behave on the app's screens. connect simulates a network arriving:
 * it broadcasts a connectivity change with a connected Wi-Fi NetworkInfo, then drains the main
 * looper so receivers and ad callbacks run before the assertions. The tests cover four cases. A
 * banner appears only after connection, and the consent answer is stored. An interstitial delays
 * the editor until it is dismissed. Both smaller GdprClass constructors load an interstitial. A
 * stored no-ads choice hides ads and the related menu items.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldera.notessafe.activities.DataActivity;
import com.aldera.notessafe.activities.NewDataActivity;
import com.aldera.notessafe.activities.NewPass;
import com.aldera.notessafe.database.SqliteVeriKaynagi;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Banners and interstitials through GdprClass once the network is connected. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The application under test; the activities and preferences used in each test go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void connect() {
        // Arguments: connected state, Wi-Fi type, subtype 0, available, connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling runs the work the broadcast posted, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsAfterConsentWhenConnected() {
        NewPass a = Robolectric.buildActivity(NewPass.class).setup().get();
        ViewGroup container = a.findViewById(R.id.ad_view_container);
        // Before any network, the container stays hidden.
        assertEquals(View.GONE, container.getVisibility());
        connect();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The code under test adds the AdView as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
        // the consent form's answer is stored, so the next screen loads without asking
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
    }

    @Test
    public void interstitialHandsOverToTheNextScreen() {
        // Seeds one note straight into the database so the list has a row 0. The returned id is
        // checked later against the intent extra, and the source is closed before the activity
        // opens the same database.
        SqliteVeriKaynagi vk = new SqliteVeriKaynagi(app);
        int id = vk.ekle("Shopping", "milk", null, null, null, "", null);
        vk.kapat();
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        connect();
        RecyclerView list = a.findViewById(R.id.recyclerViewData);
        // Row 0 is created and bound by hand to get a card view to click.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        card.itemView.findViewById(R.id.cardView).performClick();
        // the interstitial is showing: the editor opens only when it is dismissed
        assertNull(shadowOf(app).getNextStartedActivity());
        // After idling, the next started activity is expected to be the editor.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDataActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels as a String extra named "myid", not as an int.
        assertEquals(String.valueOf(id), intent.getStringExtra("myid"));
        // The list screen finishes itself when it hands over to the editor.
        assertTrue(a.isFinishing());
    }

    @Test
    public void consentLoadsAdsForInstancesWithoutContainerOrBanner() {
        // A consent status already stored lets both instances go ahead without asking.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        NewPass a = Robolectric.buildActivity(NewPass.class).setup().get();
        AdView banner = new AdView(a);
        GdprClass withBanner = new GdprClass(a, banner);
        GdprClass bare = new GdprClass(a);
        withBanner.initialize();
        bare.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        // A set ad size shows that the banner passed in was set up by initialize.
        assertNotNull(banner.getAdSize());
        // Both the banner-only and the bare constructor end up with an interstitial.
        assertNotNull(withBanner.mInterstitialAd);
        assertNotNull(bare.mInterstitialAd);
    }

    @Test
    public void storedNoAdsChoiceKeepsAdsAndProItemsAway() {
        // The choice is stored encrypted with Sifreleme, the same way the test suite's other
        // preference values go through it.
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putString("showads", Sifreleme.encrypt("reklamgosterme")).commit();
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = a.findViewById(R.id.toolbar2);
        // Both menu items are hidden once the choice is stored.
        assertFalse(toolbar.getMenu().findItem(R.id.action_bagis).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.buypro).isVisible());
        connect();
        // The container stays hidden even after the network comes up.
        assertEquals(View.GONE, a.findViewById(R.id.ad_view_container).getVisibility());
    }
}
