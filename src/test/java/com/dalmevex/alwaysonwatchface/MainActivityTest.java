package com.dalmevex.alwaysonwatchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private static final String DATA_PATH = "/mu/alwaysonwatchface/datapath";
    private static final String SKU = "premium_always_on_watch_face";

    private Application app;
    private InAppBillingServiceStandIn billing;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        billing = new InAppBillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // The same file the activity reads and writes, so tests can seed choices before opening
        // and check saved values afterwards.
        prefs = app.getSharedPreferences(app.getString(R.string.analog_complication_preference_file_key),
                Context.MODE_PRIVATE);
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume. idle() then runs tasks
        // posted to the main looper, such as the billing connection, before anything is asserted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String key(int id) {
        return app.getString(id);
    }

    private int color(int id) {
        return app.getColor(id);
    }

    /**
     * Returns null when nothing was put at DATA_PATH. Tests that chain a get on it therefore also
     * require that an item was put.
     */
    private static DataMap sentItem() {
        return Wearable.DataApi.getDataItem(DATA_PATH);
    }

    /**
     * An 8×6 all-red PNG; the send test checks for exactly that width and colour in what reaches
     * the watch.
     */
    private File makePng(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void opening_restoresSavedChoices() {
        prefs.edit()
                .putInt(key(R.string.saved_background_color), color(R.color.colorBackgroundPurple))
                .putInt(key(R.string.saved_hand_style), 3)
                .putInt(key(R.string.saved_dial_style), 4)
                .putBoolean(key(R.string.saved_date_display_pref), false)
                .putBoolean(key(R.string.saved_purchase_pref), true)
                .commit();
        billing.setOwned(SKU);

        MainActivity activity = open();

        // The saved purple colour must come back as spinner position 2, and the choosing test
        // below expects red at position 3.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.background_color_spinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.hand_style_spinner)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.dial_style_spinner)).getSelectedItemPosition());
        assertFalse(((Switch) activity.findViewById(R.id.date_display_switch)).isChecked());
        // Follows from the saved date preference being false.
        assertEquals(View.GONE, activity.findViewById(R.id.date_display).getVisibility());
        // A paid user sees neither the buy button nor an ad, and none is loaded.
        AdView adView = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(adView.getAdRequest());
        assertEquals(View.GONE, activity.findViewById(R.id.buyButton1).getVisibility());
    }

    @Test
    public void choosingBackgroundColor_tintsScreenAndIsRestored() {
        MainActivity activity = open();
        ((Spinner) activity.findViewById(R.id.background_color_spinner)).setSelection(3);
        idle();

        int background = color(R.color.colorBackgroundRed);
        int bound = color(R.color.colorBoundRed);
        // Choosing red tints the parent with the background colour. The status bar and the date
        // image take the darker "bound" colour, the image as an SRC_ATOP filter that is compared
        // by colour and mode.
        assertEquals(background, ((ColorDrawable) activity.findViewById(R.id.parent_layout).getBackground()).getColor());
        assertEquals(bound, activity.getWindow().getStatusBarColor());
        assertEquals(new PorterDuffColorFilter(bound, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.date_display_image)).getColorFilter());
        assertEquals(background, prefs.getInt(key(R.string.saved_background_color), 0));

        // A second activity, built from the saved preferences, must select position 3 again.
        assertEquals(3, ((Spinner) open().findViewById(R.id.background_color_spinner)).getSelectedItemPosition());
    }

    @Test
    public void choosingStyles_savesThemAndRedrawsPreview() {
        MainActivity activity = open();
        ((Spinner) activity.findViewById(R.id.hand_style_spinner)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.dial_style_spinner)).setSelection(2);
        idle();

        assertEquals(4, prefs.getInt(key(R.string.saved_hand_style), -1));
        assertEquals(2, prefs.getInt(key(R.string.saved_dial_style), -1));
        WatchFaceView preview = activity.findViewById(R.id.watch_face_example);
        WatchFaceView expected = new WatchFaceView(activity);
        // The reference view gets the chosen hand and dial values with 0 as first argument. It is
        // laid out to the preview's size, because Bitmap.sameAs needs equal dimensions.
        expected.setStyles(0, 4, 2);
        expected.layout(0, 0, preview.getWidth(), preview.getHeight());
        assertTrue(WatchFaceViewTest.draw(preview).sameAs(WatchFaceViewTest.draw(expected)));
    }

    @Test
    public void dateSwitch_hidesAndShowsDateWindow() {
        MainActivity activity = open();
        Switch dateSwitch = activity.findViewById(R.id.date_display_switch);
        View dateWindow = activity.findViewById(R.id.date_display);

        // The switch must start checked, so the first click turns the date off and the second
        // turns it back on.
        dateSwitch.performClick();
        assertEquals(View.GONE, dateWindow.getVisibility());
        assertFalse(prefs.getBoolean(key(R.string.saved_date_display_pref), true));

        dateSwitch.performClick();
        assertEquals(View.VISIBLE, dateWindow.getVisibility());
        assertTrue(prefs.getBoolean(key(R.string.saved_date_display_pref), false));
    }

    @Test
    public void pickingLogo_asksPermissionThenCopiesAndShowsPng() throws IOException {
        MainActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ImageView logo = activity.findViewById(R.id.logoImageView);

        activity.findViewById(R.id.logo_button).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // getNextStartedActivityForResult removes the permission request from the started-activity
        // queue. The peek below then finds the document chooser, not the request.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling onRequestPermissionsResult directly with the recorded
        // request code. Only after that must the chooser for PNG documents have been started.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        assertEquals("image/png", chooser.getType());

        // A cancelled pick changes nothing.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(prefs.getString(key(R.string.saved_logo_uri), null));
        assertNull(logo.getDrawable());

        File png = makePng("logo.png");
        Uri uri = Uri.fromFile(png);
        // The persistable read grant flag is what lets the activity keep the grant that is checked
        // at the end of this test.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));

        // The picked file must be copied byte for byte, under its own name, into an
        // AlwaysOnWatchface folder in the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "AlwaysOnWatchface/logo.png");
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(uri.toString(), prefs.getString(key(R.string.saved_logo_uri), null));
        assertNotNull(logo.getDrawable());
        // The logo is shown tinted white with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), logo.getColorFilter());
        // The read grant is kept, so the logo still opens after the app restarts.
        UriPermission grant = app.getContentResolver().getPersistedUriPermissions().get(0);
        assertEquals(uri, grant.getUri());
        assertTrue(grant.isReadPermission());
    }

    @Test
    public void sendButton_putsSettingsAndLogoForTheWatch() throws IOException {
        // The logo is only referenced by the saved URI; sending must read the file back from it.
        Uri logo = Uri.fromFile(makePng("mark.png"));
        prefs.edit()
                .putInt(key(R.string.saved_background_color), color(R.color.colorBackgroundTeal))
                .putInt(key(R.string.saved_hand_style), 2)
                .putInt(key(R.string.saved_dial_style), 5)
                .putBoolean(key(R.string.saved_date_display_pref), false)
                .putString(key(R.string.saved_logo_uri), logo.toString())
                .commit();
        MainActivity activity = open();

        activity.findViewById(R.id.send_button).performClick();

        DataMap item = sentItem();
        assertEquals(color(R.color.colorBackgroundTeal), (int) item.<Integer>get(key(R.string.saved_background_color)));
        assertEquals(2, (int) item.<Integer>get(key(R.string.saved_hand_style)));
        assertEquals(5, (int) item.<Integer>get(key(R.string.saved_dial_style)));
        // Never seeded in the preferences, so true here is the value sent when nothing was saved.
        assertTrue(item.<Boolean>get(key(R.string.saved_unread_notifications_pref)));
        assertFalse(item.<Boolean>get(key(R.string.saved_date_display_pref)));
        // The file name sent is the last segment of the logo URI, "mark.png".
        assertEquals("mark.png", item.get("logo_file_name"));
        // The asset holds encoded image bytes. Decoding them must give back the 8-pixel-wide red
        // image.
        byte[] png = item.<Asset>get("logoImage").getData();
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(8, sent.getWidth());
        assertEquals(Color.RED, sent.getPixel(0, 0));
        assertEquals(app.getString(R.string.toast), ShadowToast.getTextOfLatestToast());

        // A phone below 240 dpi sends the logo too.
        RuntimeEnvironment.setQualifiers("+mdpi");
        activity.findViewById(R.id.send_button).performClick();
        // Re-read after the second send, so the check is on the item put at mdpi density.
        png = sentItem().<Asset>get("logoImage").getData();
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
    }

    @Test
    public void unpaidUser_seesAdAndBuysPremium() {
        MainActivity activity = open();
        View buyButton = activity.findViewById(R.id.buyButton1);
        AdView adView = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, buyButton.getVisibility());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertNotNull(adView.getAdRequest());
        assertFalse(prefs.getBoolean(key(R.string.saved_purchase_pref), true));
        // Opening alone must already have put an item at DATA_PATH carrying purchase = false.
        assertFalse(sentItem().<Boolean>get(key(R.string.saved_purchase_pref)));

        buyButton.performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request.intentSender);

        // Unreadable purchase data leaves the user unpaid.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertFalse(prefs.getBoolean(key(R.string.saved_purchase_pref), true));

        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + SKU + "\"}"));
        assertEquals(View.GONE, buyButton.getVisibility());
        assertEquals(View.GONE, adView.getVisibility());
        assertTrue(prefs.getBoolean(key(R.string.saved_purchase_pref), false));
        assertTrue(sentItem().<Boolean>get(key(R.string.saved_purchase_pref)));
    }

    @Test
    public void ownedPremium_isFoundWhenBillingConnects() {
        billing.setOwned(SKU);
        MainActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.buyButton1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(prefs.getBoolean(key(R.string.saved_purchase_pref), false));
        assertTrue(sentItem().<Boolean>get(key(R.string.saved_purchase_pref)));

        // Buying again is answered "already owned": no purchase screen starts.
        activity.onClickPremiumContents(null);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void wearClient_connectsOnResumeOnly() {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View send = controller.get().findViewById(R.id.send_button);
        send.performClick();
        DataMap whileResumed = sentItem();
        assertNotNull(whileResumed);

        controller.pause();
        send.performClick();
        assertSame(whileResumed, sentItem());

        controller.resume();
        send.performClick();
        // A different DataMap means the resumed activity connected again and its put replaced the
        // old item.
        assertNotSame(whileResumed, sentItem());
    }
}
