/*
 * Lets the user configure an analog watch face from the phone and pushes the result to a paired
 * wearable. Spinners for background, hands and dial, a date switch and a picked PNG logo update a
 * preview, and each change is committed to one SharedPreferences file through the shared editor.
 * The floating action button reads those stored values back and sends them, with the logo as an
 * asset, as one data item over the Wearable data layer. The GoogleApiClient is connected in
 * onResume and disconnected in onPause. The billing service is bound in onCreate; once it
 * connects, check() sets the paid flag, which hides ads and the buy button and is also written to
 * the same data path.
 */
package com.dalmevex.alwaysonwatchface;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainActivity";

    private WatchFaceView mWatchFaceView;
    /**
     * Resolved ARGB colour for the preview background; this is the value that is stored and later
     * mapped back to a spinner position by Color2Int.
     */
    private int mBackgroundColor;
    /**
     * Darker companion colour for the status bar and the date image tint; it is never read from
     * preferences and gets its value only in the background spinner listener.
     */
    private int mBackgroundColorDark;
    /**
     * Spinner positions stored as-is and passed straight to WatchFaceView.setStyles, so the order
     * of spinner entries defines the stored values.
     */
    private int mHandStyle;
    private int mDialStyle;
    private SharedPreferences mSharedPref;
    /**
     * The single editor shared by every listener and method; each write is followed by commit(),
     * so values reach disk synchronously.
     */
    private SharedPreferences.Editor editor;
    private Spinner mSpinnerBackgroundColor;
    private Spinner mSpinnerHandStyle;
    private Spinner mSpinnerDialStyle;
    private Switch mSwitchDateDisplay;
    private ImageView mDateDisplayImageView;
    private boolean mDateDisplayPreference;
    private GoogleApiClient mGoogleApiClient;
    private static final int IMAGE_DPI_HIGH = 240;
    /**
     * Content URI of the chosen logo, or null when none has been picked; setLogoImage and the send
     * button both read it.
     */
    private Uri m_uri;
    String stringLogoURI;
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart from others.
     */
    static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1001;

    /**
     * Request codes that route results in onActivityResult: one for the document picker, one for
     * the billing purchase flow.
     */
    private static final int CHOOSER_REQUEST = 1000;
    private static final int BUY_REQUEST = 2000;

    private String fileName;

    /**
     * Cached purchase state; loaded from preferences in onCreate and overwritten only through
     * buyChecked.
     */
    private boolean isPaid = false;

    /**
     * Null until the binding in onCreate completes; reset to null on disconnect, and onDestroy
     * unbinds only while it is non-null.
     */
    IInAppBillingService mBillingService;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Build a new GoogleApiClient that includes the Wearable API
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        // The bind intent is limited to the com.android.vending package; binding completes
        // asynchronously, and mServiceConn then runs check().
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");

        serviceIntent.setPackage("com.android.vending");

        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);


        mSpinnerBackgroundColor = findViewById(R.id.background_color_spinner);
        mSpinnerBackgroundColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 map to paired light and dark colours; this order must match
                // Color2Int, and any other position leaves both colours unchanged.
                switch (position) {
                    case 0:
                        mBackgroundColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundBlack);
                        mBackgroundColorDark = ContextCompat.getColor(getApplicationContext(), R.color.colorBoundBlack);
                        break;
                    case 1:
                        mBackgroundColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundBlue);
                        mBackgroundColorDark = ContextCompat.getColor(getApplicationContext(), R.color.colorBoundBlue);
                        break;
                    case 2:
                        mBackgroundColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundPurple);
                        mBackgroundColorDark = ContextCompat.getColor(getApplicationContext(), R.color.colorBoundPurple);
                        break;
                    case 3:
                        mBackgroundColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundRed);
                        mBackgroundColorDark = ContextCompat.getColor(getApplicationContext(), R.color.colorBoundRed);
                        break;
                    case 4:
                        mBackgroundColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundTeal);
                        mBackgroundColorDark = ContextCompat.getColor(getApplicationContext(), R.color.colorBoundTeal);
                        break;
                }
                Log.d(TAG,"Selected Background Color = "+Integer.toString(position));
                updateWatchFace();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpinnerHandStyle = findViewById(R.id.hand_style_spinner);
        mSpinnerHandStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position itself is the hand style index, with no mapping table.
                mHandStyle = position;
                Log.d(TAG,"Selected Hand Style = "+Integer.toString(position));
                updateWatchFace();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpinnerDialStyle = findViewById(R.id.dial_style_spinner);
        mSpinnerDialStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with the hands, the dial style is the raw spinner position.
                mDialStyle = position;
                Log.d(TAG,"Selected Dial Style = "+Integer.toString(position));

                updateWatchFace();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSwitchDateDisplay = findViewById(R.id.date_display_switch);
        mSwitchDateDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling only shows or hides the preview's date view and commits the flag at
                // once; it does not call updateWatchFace.
                if (isChecked) {
                    Log.d(TAG, "Date Display On");
                    findViewById(R.id.date_display).setVisibility(View.VISIBLE);
                    editor.putBoolean(getString(R.string.saved_date_display_pref), true);
                    editor.commit();
                } else {
                    Log.d(TAG, "Date Display Off");
                    findViewById(R.id.date_display).setVisibility(View.GONE);
                    editor.putBoolean(getString(R.string.saved_date_display_pref), false);
                    editor.commit();
                }
            }
        });

        // The editor must be created before the restore steps below, because setChecked calls the
        // switch listener synchronously when the state changes, and that listener writes through
        // the editor.
        mSharedPref = getSharedPreferences(
                getString(R.string.analog_complication_preference_file_key), Context.MODE_PRIVATE);
        editor = mSharedPref.edit();

        mWatchFaceView = findViewById(R.id.watch_face_example);
        mDateDisplayImageView = findViewById(R.id.date_display_image);

        String keyColor = getString(R.string.saved_background_color);
        // Black is the fallback when no colour is stored. Example: a stored teal value makes
        // Color2Int return 4, so the spinner selects position 4.
        mBackgroundColor = mSharedPref.getInt(keyColor, ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        mSpinnerBackgroundColor.setSelection(Color2Int());

        String keyHand = getApplicationContext().getString(R.string.saved_hand_style);
        mHandStyle = mSharedPref.getInt(keyHand, 0);
        mSpinnerHandStyle.setSelection(mHandStyle);

        String keyDial = getApplicationContext().getString(R.string.saved_dial_style);
        mDialStyle = mSharedPref.getInt(keyDial, 0);
        mSpinnerDialStyle.setSelection(mDialStyle);

        String keyDate = getApplicationContext().getString(R.string.saved_date_display_pref);
        // The date view is visible unless false has been stored, so a first run shows the date.
        mDateDisplayPreference = mSharedPref.getBoolean(keyDate, true);
        if (!mDateDisplayPreference) {
            findViewById(R.id.date_display).setVisibility(View.GONE);
        }
        mSwitchDateDisplay.setChecked(mDateDisplayPreference);

        // A stored logo URI is parsed and its display name fetched for later use; with none
        // stored, m_uri stays null and setLogoImage clears the image.
        this.stringLogoURI = mSharedPref.getString(getString(R.string.saved_logo_uri), null);
        if (stringLogoURI == null) {
            m_uri = null;
        } else {
            m_uri = Uri.parse(stringLogoURI);
            MediaScannerConnection.scanFile(this, new String[]{m_uri.getPath()}, new String[]{"image/png"}, null);
            fileName = getFileName(m_uri);
        }
        setLogoImage();

        //購入済みかどうかの取得用（bool型）
        //purchasePrefをSharedPreferences.getBoolean()に適用
        String pref = getApplicationContext().getString(R.string.saved_purchase_pref);
        // Starts from the last committed purchase flag, so ads can be hidden before billing
        // connects; check() may overwrite it once the service is bound.
        isPaid = mSharedPref.getBoolean(pref, false);

        AdView adView = findViewById(R.id.adView);

        // ペイドの場合
        if (isPaid) {
            //購入ボタンを隠す
            findViewById(R.id.buyButton1).setVisibility(View.GONE);
            //バナー広告を隠す
            adView.setVisibility(View.GONE);
        }
        else{
            //バナー広告をロード
            AdRequest adRequest = new AdRequest.Builder().build();
            // Only unpaid users get a banner request.
            adView.loadAd(adRequest);

        }
    }

    @Override
    protected void onResume() {
        // The wearable connection is opened each time the activity comes to the foreground.
        super.onResume();
        // Start updates from Android Wear
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop updates from Android Wear
        if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("TAG", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("TAG", "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("TAG", "onConnectionFailed: " + result);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Unbinding is skipped when the service never connected or has already disconnected, since
        // mBillingService is null then.
        if (mBillingService != null){
            unbindService(mServiceConn);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Picker result: the chosen image is copied into a public Pictures subfolder, and its
        // content URI is stored and shown as the logo.
        if (requestCode == CHOOSER_REQUEST){
            if (resultCode != RESULT_OK){
                Log.d(TAG, "onActivityResult: RESULT NOT OK");
                return;
            }
            // If no intent comes back, the previously stored URI is reused; if that is also null,
            // the method returns without changes.
            Uri resultUri = null;
            if(intent != null) {
                resultUri = intent.getData();
            }else{
                resultUri = m_uri;
            }
            if(resultUri == null){
                Log.d(TAG, "onActivityResult: resultUri is null");
                return;
            }

            // Taking a persistable read grant lets the stored content URI be opened again after
            // the app restarts, which onCreate depends on when it restores the logo.
            if (intent != null && (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                getContentResolver().takePersistableUriPermission(resultUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            MediaScannerConnection.scanFile(this,new String[]{resultUri.getPath()},new String[]{"image/png"},null);

            String pathFrom = resultUri.getPath();
            String filename = getFileName(resultUri);

            Log.d(TAG,"onActivityResult: resultUri.getaPath="+pathFrom+", filename="+filename);

            // Pictures/AlwaysOnWatchface is created with mkdir, which makes only the last
            // directory level; the copy is named after the source's display name.
            File alwaysOnWatchFaceDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AlwaysOnWatchface");

            if (!alwaysOnWatchFaceDir.exists()) {
                alwaysOnWatchFaceDir.mkdir();
            }

            String pathTo = alwaysOnWatchFaceDir.getAbsolutePath() + "/" + filename;

            Log.d(TAG, "pathFrom :" + pathFrom + ", pathTo :" + pathTo);
            // A failed copy is logged but does not stop the flow; the logo still uses the picker's
            // URI, not the copied file.
            Boolean ifCopied = true;
            try {
                copyFile(resultUri, pathTo);
            } catch(IOException e) {
                e.printStackTrace();
                ifCopied = false;
            }
            Log.d(TAG, "copy succeed :" + Boolean.toString(ifCopied));

            // The stored logo URI is the picker's content URI rather than the path of the copy.
            m_uri = resultUri;

            stringLogoURI = m_uri.toString();

            fileName = getFileName(m_uri);

            Log.d(TAG, "onActivityResult: stringLogoURI="+this.stringLogoURI );
            editor.putString(getString(R.string.saved_logo_uri), stringLogoURI);
            editor.commit();
            setLogoImage();
        }else if (requestCode == BUY_REQUEST){
            intent.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");

            if(resultCode == RESULT_OK){
                try{
                    JSONObject jo = new JSONObject(purchaseData);
                    jo.getString("productId");

                    Log.d(TAG,"buy success.");
                    findViewById(R.id.adView).setVisibility(View.GONE);
                    findViewById(R.id.buyButton1).setVisibility(View.GONE);
                    buyChecked(true);
                }catch (JSONException e){
                    Log.d(TAG,"failed to parse purchase data.");
                    e.printStackTrace();
                }
            }else{
                Log.d(TAG,"buy failed.");

            }

        }
    }


    /**
     * Streams the content behind the URI into the destination through the content resolver in 64
     * KiB chunks (8 * 8192 bytes); try-with-resources closes both streams even if a read or write
     * throws, and an existing file is overwritten.
     */
    public void copyFile(Uri uriSource, String pathDest) throws IOException {
        File outfile = new File(pathDest);
        try (InputStream cin = getContentResolver().openInputStream(uriSource);
             OutputStream fout = new FileOutputStream(outfile)) {

            final byte[] buf = new byte[(8 * 8192)];
            int len;
            while (-1 != (len = cin.read(buf))) {
                fout.write(buf, 0, len);
            }
        }
    }

    /**
     * Path-to-path copy with the same 64 KiB loop; the streams are closed after the loop finishes.
     */
    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        File infile = new File(pathFrom);
        File outfile = new File(pathTo);
        InputStream fin = new FileInputStream(infile);
        OutputStream fout = new FileOutputStream(outfile);

        final byte[] buf = new byte[(8 * 8192)];
        int len;
        while (-1 != (len = fin.read(buf))) {
            fout.write(buf, 0, len);
        }
        fin.close();
        fout.close();
    }

    /**
     * Prefers the provider's DISPLAY_NAME for content URIs and otherwise takes the last path
     * segment. Example: a path of /storage/emulated/0/Pictures/logo.png yields logo.png. Query
     * failures are swallowed and fall through to the path rule.
     */
    private String getFileName(final Uri uri) {
        String result = null;

        if(uri.getScheme().equals("content")) {
            try {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if(cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
                cursor.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if(result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if(cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * From Android M onward WRITE_EXTERNAL_STORAGE is a runtime permission and is checked first;
     * on older versions it is granted at install, so the picker opens directly.
     */
    public void checkPermissionAndShowGallery(View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermission();
        }else {
            showGallery();
        }

    }

    private void showGallery() {

        // ACTION_OPEN_DOCUMENT restricted to openable PNG files; the result arrives in
        // onActivityResult under CHOOSER_REQUEST.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/png");
        startActivityForResult(intent, CHOOSER_REQUEST);
    }

    void setLogoImage(){
        try{
            ImageView logo_view = findViewById(R.id.logoImageView);
            // Clearing first makes the view drop its current image, so the next call loads again
            // even when the URI is the same.
            logo_view.setImageURI(null);
            logo_view.setImageURI(m_uri);
            // The logo is always drawn tinted white, whatever colours the file has.
            logo_view.setColorFilter(Color.WHITE);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    public void checkPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // With the permission held the picker opens at once; otherwise the request result
        // continues in onRequestPermissionsResult.
        if( permissionCheck == PackageManager.PERMISSION_GRANTED ) {
            showGallery();
        } else {
            requestExternalStoragePermission();
        }
    }

    private void requestExternalStoragePermission(){
        if( ActivityCompat.shouldShowRequestPermissionRationale( this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if( requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE ) {
            // grantResults is empty when the request was interrupted
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                showGallery();
            }
        }
    }

    /**
     * Writable only in the fully mounted state, while the readable check below also accepts
     * read-only mounts.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Runs from every spinner selection: it applies colours and styles to the preview, then
     * commits all three values together so the send button reads them back consistently.
     */
    public void updateWatchFace(){
        findViewById(R.id.parent_layout).setBackgroundColor(mBackgroundColor);
        getWindow().setStatusBarColor(mBackgroundColorDark);
        mWatchFaceView.setStyles(0,mHandStyle,mDialStyle);
        mDateDisplayImageView.setColorFilter(mBackgroundColorDark);
        editor.putInt(getString(R.string.saved_background_color),mBackgroundColor);
        editor.putInt(getString(R.string.saved_hand_style),mHandStyle);
        editor.putInt(getString(R.string.saved_dial_style),mDialStyle);
        editor.commit();
    }

    /**
     * Inverse of the background spinner mapping, comparing resolved colour ints; black and any
     * unrecognised value both give position 0.
     */
    int Color2Int(){
        if (mBackgroundColor == ContextCompat.getColor(this, R.color.colorBackgroundBlue)){
            return 1;
        }else if(mBackgroundColor == ContextCompat.getColor(this, R.color.colorBackgroundPurple)){
            return 2;
        }else if(mBackgroundColor == ContextCompat.getColor(this, R.color.colorBackgroundRed)){
            return 3;
        }else if(mBackgroundColor == ContextCompat.getColor(this, R.color.colorBackgroundTeal)){
            return 4;
        }else{
            return 0;
        }
    }

    public void onClickPremiumContents(View view){
        buy();
    }

    /**
     * Queries owned in-app items with billing API version 3; on response 0 any owned item counts
     * as paid and an empty list as unpaid. Other response codes change nothing, and exceptions,
     * including a null service, are only logged.
     */
    private void check(){
        try{
            Log.d(TAG,"checking Premium Contents");
            Bundle ownedItems =
                    mBillingService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if(response == 0){
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                Log.d(TAG,"purchaseDataList.size = "+Integer.toString(purchaseDataList.size()));
                if(purchaseDataList.size() > 0){
                    buyChecked(true);
                }else{
                    buyChecked(false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"checking Premium Contents: failed");
        }
    }

    /**
     * Response 0 launches the purchase screen, whose outcome returns through onActivityResult
     * under BUY_REQUEST; 1 is only logged; 7 means already owned and marks the app as paid. Any
     * other code does nothing.
     */
    private void buy(){
        try{
            Bundle buy_intent_bundle =
                    mBillingService.getBuyIntent(3, getPackageName(), "premium_always_on_watch_face"
                            , "inapp", "YOUR_DEVELOPER_PAYLOAD");


            int response_code = buy_intent_bundle.getInt("RESPONSE_CODE");

            if(response_code == 0){
                PendingIntent pending_intent
                        = buy_intent_bundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(
                        pending_intent.getIntentSender(),
                        BUY_REQUEST,
                        new Intent(),
                        0, 0, 0
                );
            } else if(response_code == 1){
                Log.d(TAG,"buy cancelled.");
            } else if (response_code == 7){
                Log.d(TAG,"buy already.");
                findViewById(R.id.adView).setVisibility(View.GONE);
                findViewById(R.id.buyButton1).setVisibility(View.GONE);
                buyChecked(true);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"buy unsuccessfully finished.");
        }

    }

    /**
     * Single place where the purchase state changes: it updates the cached flag and ad and button
     * visibility, commits the flag, and sends it to the wearable.
     */
    private void buyChecked(boolean isPurchased){
        this.isPaid = isPurchased;

        if(this.isPaid){
            findViewById(R.id.buyButton1).setVisibility(View.GONE);
            findViewById(R.id.adView).setVisibility(View.GONE);
        }else{
            findViewById(R.id.buyButton1).setVisibility(View.VISIBLE);
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
        }

        String key = getString(R.string.saved_purchase_pref);
        editor.putBoolean(key,this.isPaid);
        editor.commit();

        // Update the data items
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/mu/alwaysonwatchface/datapath");

        putDataMapRequest.getDataMap().putBoolean(key,this.isPaid);
        PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult =
                Wearable.DataApi.putDataItem(mGoogleApiClient,
                        putDataRequest);
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                Log.d(TAG, "onResult: " + dataItemResult.getStatus());

            }
        });
    }

    /**
     * Binder callbacks for billing: a connection wraps the binder and immediately refreshes the
     * purchase state, and a disconnection clears the reference so later calls fall into the
     * exception handlers.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBillingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mBillingService = IInAppBillingService.Stub.asInterface(service);

            check();

            if(isPaid){
                findViewById(R.id.buyButton1).setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.GONE);
            }

        }
    };

    /**
     * Sends the whole configuration to the wearable, reading values from preferences rather than
     * fields, so only committed settings go out. The date flag defaults to false here when it was
     * never stored.
     */
    public void onClickFloatingActionButton(View view) {

        // Update the data items
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/mu/alwaysonwatchface/datapath");
        DataMap dataMap = putDataMapRequest.getDataMap();

        String key = getString(R.string.saved_background_color);
        int colorInt = mSharedPref.getInt(key, 0);
        dataMap.putInt(key, colorInt);

        key = getString(R.string.saved_hand_style);
        int handInt = mSharedPref.getInt(key, 0);
        dataMap.putInt(getString(R.string.saved_hand_style), handInt);

        key = getString(R.string.saved_dial_style);
        int dialInt = mSharedPref.getInt(key, 0);
        dataMap.putInt(getString(R.string.saved_dial_style), dialInt);

        key = getString(R.string.saved_unread_notifications_pref);
        boolean notification = mSharedPref.getBoolean(key, true);
        dataMap.putBoolean(getString(R.string.saved_unread_notifications_pref), notification);

        key = getString(R.string.saved_date_display_pref);
        boolean dateDisplay = mSharedPref.getBoolean(key, false);
        dataMap.putBoolean(getString(R.string.saved_date_display_pref), dateDisplay);

        // The logo name and image are attached only when a logo is set; if reading the image
        // fails, the name is still sent without the asset.
        if (m_uri != null) {
            dataMap.putString("logo_file_name", getFileName(m_uri));
            try {
                dataMap.putAsset("logoImage", createAssetFromBitmap(getBitmapFromUri(m_uri)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult =
                Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest);
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                Log.d(TAG, "onResult: " + dataItemResult.getStatus());

            }
        });

        // The toast appears as soon as the request is queued, before the put's result callback
        // runs.
        CharSequence messageText;

        // トースト表示
        messageText = getText(R.string.toast);
        Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show();
    }

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens the URI read-only through the content resolver and decodes it; the descriptor is
        // closed once decoding returns.
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Builds an {@link com.google.android.gms.wearable.Asset} from a bitmap. The image that can be sent
     * over the data layer.
     *
     * @param bitmap the bitmap to be converted
     * @return an asset that represents the bitmap
     */
    private Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Integer maths, capped at 100. Example: density 480 gives 100 * 240 / 480 = 50; density
        // 160 gives 150, capped to 100. PNG output is lossless, so this value only affects the log
        // line.
        int quality = Math.min(100, 100 * IMAGE_DPI_HIGH / bitmap.getDensity());
        Log.d(TAG, "createAssetFromBitmap : quality = " + Integer.toString(quality));
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
