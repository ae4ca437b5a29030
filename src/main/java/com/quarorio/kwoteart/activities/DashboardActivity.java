/*
 * Runs the quote-art editing screen: a square background image with a quote TextView on top that
 * the user drags with one finger, scales with two, taps word by word to toggle a highlight style,
 * and double-taps to edit in QuoteEditFragment. onCreate wires it in a fixed order: storage
 * permissions, view lookup with the theme data and template list, menu and drag-handle listeners,
 * then the text and color controls, which apply the theme chosen by the "imageId" extra.
 * Backgrounds come from the template download, a gallery pick passed through uCrop, solid or
 * gradient fills from the color seek bar, and color filters or a RenderScript blur. cachedBitmap
 * holds the latest unfiltered background shared by blur, crop and theme re-application.
 * wordHighlighted, the style fields and the second-line flags are shared by highlightWordAt and
 * refreshQuoteText, which rebuild the spans. Saving snapshots the image layout to a file and hands
 * its path to FinalActivity.
 */
package com.quarorio.kwoteart.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.binaryfork.spanny.Spanny;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.adapters.DashboardAdapter;
import com.quarorio.kwoteart.adapters.FontFamilyAdapter;
import com.quarorio.kwoteart.fragments.QuoteEditFragment;
import com.quarorio.kwoteart.models.FontOption;
import com.quarorio.kwoteart.models.ThemeStyle;
import com.quarorio.kwoteart.models.WordItem;
import com.quarorio.kwoteart.prefs.WelcomePrefs;
import com.quarorio.kwoteart.util.ColorFilterUtils;
import com.quarorio.kwoteart.util.CustomTypefaceSpan;
import com.quarorio.kwoteart.util.UiUtils;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DashboardActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Template number from the launching intent's "imageId" extra; applyTheme uses it to build the
     * image address, and the UiUtils style lookups read index imageId - 1.
     */
    int imageId = 0;
    /**
     * Request code compared in onRequestPermissionsResult; requestStoragePermissions sends only
     * writeStorageRequest and readStorageRequest.
     */
    public int internetPermissionCode = 1;
    /**
     * Request code for WRITE_EXTERNAL_STORAGE; must differ from readStorageRequest so the two
     * answers are told apart in onRequestPermissionsResult.
     */
    private int writeStorageRequest = 3;
    private int readStorageRequest = 4;

    //Last raw touch position while dragging the quote
    private float lastRawX;
    /**
     * Screen (raw) coordinates are kept rather than view-local ones because the view moves under
     * the finger while dragging, which would shift view-local coordinates by the amount just
     * moved.
     */
    private float lastRawY;

    //Animation variables
    Animation fadeInAnim;
    /**
     * Loaded once in initViews and reused by every panel and by the editor open/close transitions.
     */
    Animation fadeOutAnim;
    Animation slideUpAnim;
    Animation slideDownAnim;

    //Themes Window
    RecyclerView backgroundThemeList;
    /**
     * Fed with templateList in initViews; shows one ThemeStyle per template image that loaded.
     */
    DashboardAdapter themeAdapter;

    /**
     * Its color drives the solid fill and both gradient fills, and is read again when a background
     * swatch is clicked.
     */
    ColorSeekBar colorSeekBar;
    /**
     * Replaced by a new instance on each showInterstitialAd or showInterstitialVideoAd call, so
     * the listener's isLoaded check refers to the latest ad.
     */
    InterstitialAd interstitialAd;
    //Image layout
    RelativeLayout imageLayout;
    /**
     * Pinch scale added to baseTextSize to give the text size in sp; onTouchEvent keeps it between
     * 0.1 and 1024.
     */
    float pinchScale = 1.0f;
    /**
     * applyTheme downloads the template image only while this is true and then clears it, so later
     * theme calls reuse cachedBitmap.
     */
    public boolean firstLoad = true;
    float baseTextSize = 16.0f;
    private String logTag = "DashboardActivity";
    /**
     * Set when a tap falls past the first line on a word holding a hyphen; the second-line branch
     * of highlightWordAt reads and clears it.
     */
    boolean breakAfterHyphen;
    //Check permission
    WelcomePrefs permissionHelper;
    /**
     * Cleared when a second finger goes down or any pointer lifts, so a pinch or its release does
     * not move the text; set again on the next single-finger press.
     */
    private boolean canDrag = true;

    /**
     * Current text size in dp (pixels divided by density); the size seek bar is preset from it
     * each time that mode is shown.
     */
    float textSizeDp;
    //Main menu icons (Layout)
    RelativeLayout iconsLayout;
    //Main menu buttons
    ImageView pickImageButton;
    ImageView pickQuoteButton;
    ImageView formatTextButton;
    ImageView fontFamilyButton;
    ImageView fontColorsButton;
    ImageView menuBgGradients;
    ImageView menuBgFilters;
    //Text Font Size Menu Icons
    ImageView fontSizeIcon;
    ImageView fontSpacingIcon;
    //Seekbar
    SeekBar fontSizeSeekBar;
    //Labels for seekbar
    TextView minLabel;
    /**
     * Bound in showFontSizeMenu next to minLabel, which shows the current seek bar value.
     */
    TextView maxLabel;
    //Image menu options
    ImageView solidBgView;
    ImageView gradientWhiteBg;
    /**
     * These three are bound when showBackgroundMenu first runs; the color seek bar listener
     * repaints their previews.
     */
    ImageView gradientBlackBg;
    //Views relavent to quote adding
    private GestureDetector gestureDetector;
    private ImageView dragFormatFontIcon;
    private ImageView dragFontFamilyIcon;
    private ImageView dragFontColorsIcon;
    private ImageView dragBgGradientsIcon;
    /**
     * Each drag handle closes its panel through onBackPressed; the arrow image is swapped 400 ms
     * after the panel opens or closes.
     */
    private ImageView dragBgFiltersIcon;
    MotionEvent lastTouchEvent;
    //Each quote word
    List<WordItem> wordItems = new ArrayList<>();
    Typeface normalTypeface;
    /**
     * normalTypeface styles unhighlighted words, highlightTypeface highlighted ones and the
     * highlighted second line; both are set by applyTheme.
     */
    Typeface highlightTypeface;
    //Each quote word's highlight state
    List<Boolean> wordHighlighted = new ArrayList<>();
    List<Boolean> wordToggles = new ArrayList<>();
    /**
     * Set true once a second line (the hyphen line) is found; both span builders read it before
     * appending that line.
     */
    boolean hasSecondLine = false;
    boolean inSpanBlock = false;
    boolean inSecondBlock = false;
    /**
     * The next three fields track the second line's style: inSpanBlock marks a pending second-line
     * tap, inSecondBlock marks that one has been handled, and spanDepth alternates between 0 and 1
     * as highlightWordAt toggles that line.
     */
    int spanDepth = 0;
    private Toolbar toolbar;
    /**
     * Its visibility doubles as the marker for an open quote editor: openQuoteEditor sets it GONE
     * and onBackPressed checks GONE first.
     */
    private AppBarLayout appBarLayout;
    /**
     * A fresh fragment is made on every openQuoteEditor call; the 1234 result in onActivityResult
     * is delivered to the latest one.
     */
    private QuoteEditFragment quoteEditorFragment;
    /**
     * Filled by loadTemplates from the four style lists below and handed to themeAdapter.
     */
    List<ThemeStyle> templateList = new ArrayList<>();
    List<Typeface> templateTypefaces = new ArrayList<>();
    List<Typeface> themeTypefaces = new ArrayList<>();
    List<String> templateColors = new ArrayList<>();
    /**
     * Parallel lists where index i - 1 belongs to template image i; loadTemplates reads all four
     * at the same index.
     */
    List<String> themeColors = new ArrayList<>();
    String textColor = "#000000";
    /**
     * Colors as "#RRGGBB" or "#AARRGGBB" strings because they pass through Color.parseColor;
     * highlightColor gains an alpha byte from the color panel.
     */
    String highlightColor = "#000000";
    /**
     * Alpha byte as two hex digits prefixed to the highlight color; "FF" is opaque and "00" fully
     * transparent.
     */
    String alphaHex = "FF";
    /**
     * Line spacing multiplier; the spacing seek bar shows it as lineSpacing * 50.5, so 1.0 shows
     * as 50.
     */
    float lineSpacing = 1.0f;
    /**
     * true makes the format seek bar set the text size, false makes it set line spacing.
     */
    boolean fontSizeMode = true;
    /**
     * Filled each time the font family panel opens and cleared 400 ms after it closes, so the list
     * does not grow across openings.
     */
    List<FontOption> fontList = new ArrayList<>();
    //Adapters
    FontFamilyAdapter fontFamilyAdapter;
    //FONT FAMILY Menu Views
    RelativeLayout formatFontLayout;
    RelativeLayout fontFamilyLayout;
    RelativeLayout fontColorsLayout;
    RelativeLayout bgGradientLayout;
    /**
     * onBackPressed closes the first of these panels that is visible, checked in this order.
     */
    RelativeLayout bgFilterLayout;
    //COLOR menu options and transparency
    ColorPickerView colorPickerView;
    /**
     * Bound when the color panel opens; both change only highlightColor.
     */
    SeekBar alphaSeekBar;
    //Lists
    RecyclerView fontFamilyList;
    boolean solidMode = true;
    boolean gradientWhiteMode = false;
    /**
     * After any swatch click exactly one of these three is true; the color seek bar listener picks
     * the fill type from them.
     */
    boolean gradientBlackMode = false;
    //Views for quote adding
    ImageView mainImage;
    TextView quoteText;
    int pinchStartDistance;
    /**
     * Finger distance in pixels and pinchScale at the moment the second finger went down; every
     * later move scales relative to them.
     */
    float pinchStartScale;
    /**
     * Latest background bitmap without color filter or blur; blur always starts from it so
     * repeated blurs do not stack, and applyTheme restores it when set.
     */
    private Bitmap cachedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must run before any findViewById, so it comes before the setup calls
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created before the permission check because both branches below write its flag.
        permissionHelper = new WelcomePrefs(this);

        setupToolbar(toolbar);
        // setupToolbar and setupNoop have empty bodies; the toolbar already became the action bar
        // above.
        setupNoop();
        // Running Marshmallow Permissions Check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else {
            permissionHelper.setFirstTimeLaunch(true);
        }

        // initViews must come first because the next three calls attach listeners to, and read
        // sizes of, the views it binds; setupTextAndColorControls also applies the theme, which
        // needs the style lists initViews loads.
        initViews();
        setupMenuClicks();
        initClickListeners();
        setupTextAndColorControls();

    }

    /**
     * Request code 1 is the gallery pick from openImagePicker, UCrop.REQUEST_CROP is the crop
     * result, and result code UCrop.RESULT_ERROR signals a crop error. Request code 1234 carries
     * "quote" and "author" extras for the editor fragment. Buttons are re-enabled first because
     * disableMenuButtons ran before each launch. An ad is shown on every return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        enableMenuButtons();
        showInterstitialVideoAd();
        // Picker and crop results count only on RESULT_OK; a cancelled pick changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The picker returns the chosen content Uri, which becomes uCrop's source;
                // startCrop launches the crop screen whose result comes back as
                // UCrop.REQUEST_CROP.
                if (data.getData() != null) {
                    startCrop(data.getData());
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // uCrop reports failures through its own result code, so this is checked apart from
        // RESULT_OK.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        // Checked regardless of resultCode; the extras must hold "quote" and "author".
        if(requestCode == 1234){
            Bundle bundle = data.getExtras();
            String message = bundle.getString("quote");
            String author = bundle.getString("author");
            // matches("") is true only for an empty string, so a non-empty author is passed
            // through and an empty one becomes an empty string.
            if(!author.matches("")){
                quoteEditorFragment.applyQuote(message, author);
            }else{
                quoteEditorFragment.applyQuote(message, "");
            }

        }
    }

    /**
     * Flattens the background and quote as drawn on screen into a PNG, writes it into app storage
     * and opens FinalActivity with its path, finishing this screen.
     */
    private void saveQuoteImage(){
        RelativeLayout frame = (RelativeLayout) findViewById(R.id.rlImageLayout);
        frame.setDrawingCacheEnabled(true);
        // The drawing cache must be built before getDrawingCache returns a bitmap of the layout.
        frame.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(frame.getDrawingCache());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Folder "Kwote Art/Quotes" inside the app's private files directory; mkdirs creates both
        // levels when missing.
        File file = new File(getFilesDir() + File.separator + "Kwote Art" + File.separator + "Quotes" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Some locales write dates with slashes, which would name missing subfolders.
        String formattedDate = DateFormat.getDateTimeInstance().format(new Date()).replace("/", "-");
        // The name carries the formatted current date and time, so saves made within the same
        // displayed minute or second may reuse a name depending on the locale's format.
        String fileName = "Greeting-" + formattedDate + ".jpg";
        File f = new File(file.getAbsolutePath(), fileName);

        FileOutputStream fo = null;
        try {
            // The compressed bytes from the stream above are written in one call.
            fo = new FileOutputStream(f);

            fo.write(bytes.toByteArray());
            fo.close();

            // The saved path travels as the "imagePath" extra; FinalActivity reads the image from
            // there.
            Intent intent = new Intent(this, FinalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imagePath", f.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // finish removes the editor from the back stack, so backing out of FinalActivity does
            // not return to it.
            finish();
            Toast.makeText(this, "Quotes stored in gallery", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the five drag handles to close their panels and gives the quote text its combined
     * drag, pinch, double-tap and word-tap handling.
     */
    private void initClickListeners() {
        // onBackPressed closes whichever panel is visible first, so any handle works as a close
        // button.
        dragFormatFontIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dragFontFamilyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dragFontColorsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dragBgGradientsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dragBgFiltersIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        quoteText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw screen coordinates, used for drag deltas that stay correct while the view
                // moves.
                final float x = motionEvent.getRawX();
                final float y = motionEvent.getRawY();

                // Every event goes to the detector so it can recognise the double tap that opens
                // the editor.
                gestureDetector.onTouchEvent(motionEvent);
                // This listener consumes the event by returning true, so the activity's own
                // onTouchEvent, which does the pinch scaling, would not see it unless called here.
                onTouchEvent(motionEvent);

                // Masking removes the pointer index bits, so ACTION_POINTER_UP matches whichever
                // finger lifts.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Only a single-finger press arms dragging and records the start point.
                        if (motionEvent.getPointerCount() == 1) {
                            Log.d(logTag, "User touches 1 finger");

                            canDrag = true;

                            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                            lastRawX = x;
                            lastRawY = y;
                        }

                        lastTouchEvent = motionEvent;

                        // View-local coordinates are passed because getOffsetForPosition expects
                        // them; each press toggles the word under it, including the press that
                        // begins a drag.
                        highlightWordAt(motionEvent.getX(), motionEvent.getY());
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Dragging stays off until the next single-finger press, so the remaining
                        // finger of a pinch does not move the text.
                        canDrag = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Example: last raw point (100, 200), finger now at (110, 195), so the
                        // text shifts 10 px right and 5 px up, and (110, 195) becomes the new
                        // reference.
                        if (canDrag && motionEvent.getPointerCount() == 1) {
                            Log.d(logTag, "should not be moving CAN DRAG: " + canDrag);

                            float delX = (motionEvent.getRawX() - lastRawX);
                            float delY = (motionEvent.getRawY() - lastRawY);

                            quoteText.setX(view.getX() + delX);
                            quoteText.setY(view.getY() + delY);

                            lastRawX = motionEvent.getRawX();
                            lastRawY = motionEvent.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A pinch may have changed the size, so the dp value is refreshed; 48 px
                        // at density 2.0 gives 24 dp for the size seek bar.
                        textSizeDp = quoteText.getTextSize() / getResources().getDisplayMetrics().density;
                        break;
                }
                quoteText.invalidate();
                // Returning true keeps the following move and up events of this gesture coming to
                // this listener.
                return true;
            }
        });
    }

    /**
     * Sets up the background color seek bar, the square layout, the initial fitted text size and
     * the double tap, then applies the theme for imageId and loads an ad.
     */
    private void setupTextAndColorControls() {

        // Repaints the background for the current mode, then updates both gradient previews and
        // the solid swatch to the new color.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Removes the current image before the new fill is set.
                mainImage.setImageResource(0);


                if (solidMode) {
                    Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                    // mainImage must already be laid out, since createBitmap throws for a zero
                    // width or height.
                    Bitmap bmp = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), conf);
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawColor(color);

                    cachedBitmap = bmp;
                    mainImage.setImageBitmap(cachedBitmap);
                } else if (gradientWhiteMode) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColors(new int[]{colorSeekBar.getColor(), Color.WHITE});
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setShape(GradientDrawable.RECTANGLE);

                    cachedBitmap = drawableToBitmap(gd);
                    mainImage.setImageBitmap(cachedBitmap);

                } else if (gradientBlackMode) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColors(new int[]{colorSeekBar.getColor(), Color.BLACK});
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setShape(GradientDrawable.RECTANGLE);

                    cachedBitmap = drawableToBitmap(gd);
                    mainImage.setImageBitmap(cachedBitmap);

                } else {
                    Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                    Bitmap bmp = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), conf);
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawColor(color);

                    cachedBitmap = bmp;
                    mainImage.setImageBitmap(cachedBitmap);
                }

                // The previews are rebuilt with the current color so each swatch shows what
                // clicking it would paint.
                GradientDrawable gd = new GradientDrawable();
                gd.setColors(new int[]{colorSeekBar.getColor(), Color.WHITE});
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setShape(GradientDrawable.RECTANGLE);

                GradientDrawable gb = new GradientDrawable();
                gb.setColors(new int[]{colorSeekBar.getColor(), Color.BLACK});
                gb.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gb.setShape(GradientDrawable.RECTANGLE);

                gradientWhiteBg.setImageDrawable(gd);
                gradientBlackBg.setImageDrawable(gb);

                solidBgView.setBackgroundColor(color);
            }
        });

        // Starts at pinchScale + baseTextSize, which is 17 sp with the initial values.
        quoteText.setTextSize(pinchScale + baseTextSize);

        // Side length equals the screen width, giving a square canvas; the same params object is
        // set on the layout, image and text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.getScreenWidth(this), UiUtils.getScreenWidth(this));
        imageLayout.setLayoutParams(layoutParams);
        mainImage.setLayoutParams(layoutParams);
        quoteText.setLayoutParams(layoutParams);

        int minScreenWidth = UiUtils.getScreenWidth(this);
        float minTextSize = pinchScale + baseTextSize;
        //Grow the text until it fills the screen width
        while (quoteText.getPaint().measureText((String) quoteText.getText()) < minScreenWidth) {
            minTextSize++;
            quoteText.setTextSize(minTextSize);
        }

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // true makes the editor open prefilled with the current quote and author.
                openQuoteEditor(true);
                return super.onDoubleTap(e);
            }
        });

        try {
            // The UiUtils lookups use index imageId - 1; any exception from them or from applying
            // the theme is logged and the default text style stays.
            applyTheme(imageId, UiUtils.getTextTypeface(imageId - 1, this), UiUtils.getHighlightTypeface(imageId - 1, this), UiUtils.getTextColor(imageId - 1), UiUtils.getHighlightColor(imageId - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taken after the fitting loop so the size seek bar opens at the fitted size.
        textSizeDp = quoteText.getTextSize() / getResources().getDisplayMetrics().density;
        showInterstitialAd();
    }

    /**
     * Called on every activity result and when the editor closes, undoing disableMenuButtons.
     */
    private void enableMenuButtons() {
        pickImageButton.setEnabled(true);
        pickQuoteButton.setEnabled(true);
        formatTextButton.setEnabled(true);
    }

    /**
     * Blocks another gallery, quote or format launch while the picker or editor is open; the other
     * four menu buttons stay enabled.
     */
    private void disableMenuButtons() {
        pickImageButton.setEnabled(false);
        pickQuoteButton.setEnabled(false);
        formatTextButton.setEnabled(false);
    }

    private void openImagePicker() {
        // Clears the displayed background before the picker opens.
        mainImage.setImageURI(null);

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream; request code
        // 1 is matched in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
    }

    /**
     * Asks for each missing storage permission with its own request code, setting the flag true at
     * once; the answer in onRequestPermissionsResult then overwrites it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorageRequest);
            permissionHelper.setFirstTimeLaunch(true);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, readStorageRequest);
            permissionHelper.setFirstTimeLaunch(true);
        }
    }

    /**
     * Blurs a new ARGB_8888 copy and leaves the input untouched; the radius is clamped into
     * ScriptIntrinsicBlur's accepted range, so 0 becomes 0.1 and a seek bar value of 40 becomes
     * 25.
     */
    private Bitmap blurBitmap(Bitmap bmp, float radius) {
        if (radius <= 0.0F) {
            radius = 0.1F;
        } else if (radius > 25.0F) {
            radius = 25.0F;
        }

        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(this);
        Allocation input = Allocation.createFromBitmap(rs, bmp);
        Allocation output = Allocation.createFromBitmap(rs, out);
        // U8_4 describes four 8-bit channels per pixel, matching ARGB_8888 allocations.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        // The blurred pixels live in the output allocation until copied back into the Java bitmap.
        output.copyTo(out);
        // Frees the RenderScript context made for this one call.
        rs.destroy();

        return out;
    }

    /**
     * Renders a gradient at the image view's current size; bounds must be set, since a drawable
     * with empty bounds draws nothing.
     */
    private Bitmap drawableToBitmap(GradientDrawable drawable) {
        Canvas canvas = new Canvas();

        Bitmap bitmap = Bitmap.createBitmap(
                mainImage.getWidth(),
                mainImage.getHeight(),
                Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, mainImage.getWidth(), mainImage.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    //Returns the crop builder unchanged
    private UCrop toUCrop(UCrop uCrop) {
        return uCrop;
    }

    /**
     * Returns the word around cursorPos, maybe with one leading space that the caller trims.
     * Example: in "Hello, world" at 3 the left scan runs off the start and gives 0, the right scan
     * stops at the space at 6, and the trailing comma is dropped, giving "Hello"; at 9 it gives "
     * world".
     */
    private String wordAt(String articleTxt, int cursorPos) {
        // A position equal to the length means a tap past the last character, so the last
        // character is used.
        if (articleTxt.length() == cursorPos) {
            cursorPos--;
        }
        // A tap on a space takes the word to its left.
        if (articleTxt.charAt(cursorPos) == ' ') {
            cursorPos--;
        }

        String str = "";

        int beginCursorPos = 0;
        try {
            // Scans left to the nearest space or newline; running off the start throws, which the
            // catch turns into position 0.
            for (beginCursorPos = cursorPos; articleTxt.charAt(beginCursorPos) != ' ' && articleTxt.charAt(beginCursorPos) != '\n'; beginCursorPos--) ;
        } catch (StringIndexOutOfBoundsException e) {
            beginCursorPos = 0;
        }

        int endCursorPos = 0;
        try {
            // Scans right to the nearest space or newline; running off the end throws, which the
            // catch turns into the text length.
            for (endCursorPos = cursorPos; articleTxt.charAt(endCursorPos) != ' ' && articleTxt.charAt(endCursorPos) != '\n'; endCursorPos++) ;
        } catch (StringIndexOutOfBoundsException e) {
            endCursorPos = articleTxt.length();
        }

        // Only one trailing punctuation mark is removed, so "end!?" keeps its "!".
        char lastChar = articleTxt.charAt(endCursorPos - 1);
        if (lastChar == ','
                || lastChar == '.'
                || lastChar == '!'
                || lastChar == '?'
                || lastChar == ':'
                || lastChar == ';') {
            endCursorPos--;
        }

        str = articleTxt.substring(beginCursorPos, endCursorPos);
        return str;
    }

    /**
     * Builds a ThemeStyle for template images 1 to 60 from assets "images/<n>.png", taking entry n
     * - 1 of the four style lists; any exception skips that number, so the result may hold fewer
     * than 60 entries.
     */
    private List<ThemeStyle> loadTemplates(List<ThemeStyle> list) {
        InputStream ims = null;
        Drawable d = null;

        for (int i = 1; i <= 60; i++) {

            try {

                ims = getAssets().open("images/" + i + ".png");

                d = Drawable.createFromStream(ims, null);
                ims.close();
                ThemeStyle gsi = new ThemeStyle();

                gsi.setStyle(i);
                gsi.setBackground(d);

                gsi.setSubtitleFont(themeTypefaces.get(i - 1));
                gsi.setTitleFont(templateTypefaces.get(i - 1));
                gsi.setSubtitle(templateColors.get(i - 1));
                gsi.setTitle(themeColors.get(i - 1));

                list.add(gsi);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Toggles the highlight of the word under the tap, then rebuilds the text with every
     * first-line word styled by its flag and the second line styled by the block state.
     */
    private void highlightWordAt(float pX, float pY) {
        // Character offset within the whole text, where the first line's newline also takes one
        // position.
        int ableToHighlightAt = quoteText.getOffsetForPosition(pX, pY);

        Spanny ssb = new Spanny();
        //Split what's on the quote text into lines
        String quote;
        String line2 = "";
        // Lines split on "\n" or "\r\n"; only the first two are used.
        String[] lines = quoteText.getText().toString().split("\\r?\\n");

        //Check if there is 2 lines total
        if (lines.length > 1) {
            quote = quoteText.getText().toString();

            //Take text before and after newline
            quote = lines[0];
            line2 = lines[1];

            hasSecondLine = true;
        } else {
            quote = lines[0];
        }

        //Split each word into array list items
        String[] words = quote.split("\\s+");
        List<WordItem> wordArrayList = new ArrayList<>();

        //Create new items for each word
        for (int i = 0; i < words.length; i++) {
            WordItem wordItem = new WordItem(words[i], false, i, 0);
            wordArrayList.add(wordItem);
        }

        //Check if list is greater than highlighted words list state
        if (wordHighlighted.size() < wordArrayList.size()) {
            wordHighlighted.clear();
            for (int i = 0; i < wordArrayList.size(); i++) {
                wordHighlighted.add(false);
            }
        }

        String word = "";
        List<Integer> from2 = new ArrayList<>();
        List<Integer> to2 = new ArrayList<>();

        // A tap past the first line reads from the two lines joined without the newline, so offset
        // minus one lands on the same character: offset 9 in "Be kind\n-Ann" is position 8 of "Be
        // kind-Ann", the 'A'.
        if (quote.length() <= ableToHighlightAt) {
            word += wordAt(quote + line2, ableToHighlightAt - 1).trim();
            // The second line begins with a hyphen, so a hyphen in the word marks a second-line
            // tap for the block logic below.
            if (word.contains("-")) {
                breakAfterHyphen = true;
                inSpanBlock = true;
            }
        } else {
            breakAfterHyphen = false;
            word += wordAt(quote, ableToHighlightAt).trim();
        }

        //Escape all special characters
        String finalWord = Pattern.quote(word);

        Pattern pattern = Pattern.compile(finalWord);
        Matcher matcher = pattern.matcher(quote);

        // Records start and inclusive end of every occurrence in the first line, so a repeated
        // word gives several ranges.
        while (matcher.find()) {
            from2.add(matcher.start());
            to2.add(matcher.end() - 1);
        }
        int wordIndex = -1;
        int fromIndex = 0;
        int toIndex = 0;
        for (int i = 0; i < from2.size(); i++) {
            // The range that contains the tap offset decides fromIndex and toIndex; when none
            // does, fromIndex stays 0.
            if (ableToHighlightAt >= from2.get(i) && ableToHighlightAt <= to2.get(i)) {
                fromIndex = from2.get(i);
                toIndex = to2.get(i);
                Log.d(logTag, "Index: " + i + " From: " + from2.get(i) + " To: " + to2.get(i));
                wordIndex = i;
            } else {
                wordIndex++;
            }
        }

        int indeksic = 0;
        int o = 0;
        for (o = 0; o < wordArrayList.size(); o++) {

            // A range starting at 0 on a first-line tap means the first word, whose flag is
            // toggled.
            if(fromIndex == 0 && !breakAfterHyphen){
                if(wordHighlighted.get(0)){
                    wordHighlighted.set(0, false);
                }else {
                    wordHighlighted.set(0, true);
                }
                break;
            }

            // Adds word length plus one separator, so indeksic is the start of word o + 1: in "Be
            // kind now" it is 3 after "Be", and a tap in "kind" (range 3 to 6) toggles flag 1.
            indeksic = indeksic + wordArrayList.get(o).getWord().length() + 1;

            if (indeksic >= fromIndex && indeksic <= toIndex) {
                if(wordHighlighted.get(o + 1)){
                    wordHighlighted.set(o + 1, false);
                }else {
                    wordHighlighted.set(o + 1, true);
                }
                break;
            }
        }

        // Every word, including the last, is followed by one space.
        for(int i = 0; i < wordArrayList.size(); i++){
            if(wordHighlighted.get(i)){
                ssb.append(wordArrayList.get(i).getWord(),new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
                ssb.append(" ");
            }else{
                ssb.append(wordArrayList.get(i).getWord(), new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                ssb.append(" ");
            }
        }

        // A second-line tap toggles that line: the first one finds spanDepth 0, highlights it,
        // sets spanDepth to 1 and moves to inSecondBlock; first-line taps then keep the style by
        // spanDepth; the next second-line tap finds spanDepth 1 and goes back to normal.
        if (hasSecondLine) {
            if (inSpanBlock) {
                if (spanDepth == 0) {
                    ssb.append("\n" + line2,new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
                    spanDepth++;
                } else {
                    ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                    spanDepth--;
                }
                if (breakAfterHyphen) {
                    inSpanBlock = false;
                    breakAfterHyphen = false;
                    inSecondBlock = true;
                }
            } else if (inSecondBlock) {
                if (spanDepth > 0) {
                    ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
                } else {
                    ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                }
            } else {
                ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                if (breakAfterHyphen) {
                    inSpanBlock = true;
                    breakAfterHyphen = false;
                    inSecondBlock = false;
                }
            }
        }

        // The spans built above replace the view's text.
        quoteText.setText(ssb);
        ssb.clear();
    }

    /**
     * The crop is written to "KwoteArtImage.png" in the cache directory, the same path every time;
     * start launches uCrop with UCrop.REQUEST_CROP, answered in onActivityResult.
     */
    private void startCrop(Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "KwoteArtImage.png")));
        uCrop = configureCrop(toUCrop(uCrop));
        uCrop.start(this);

    }

    /**
     * Sets full quality, the app colors on uCrop's screen, and two aspect ratio choices.
     */
    private UCrop configureCrop(UCrop uCrop){
        UCrop.Options options = new UCrop.Options();

        options.setCompressionQuality(100);
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // In uCrop a 0 ratio stands for the source image's own ratio; index 1 preselects "1:1",
        // the square shape of the canvas.
        options.setAspectRatioOptions(1, new AspectRatio("Original", 0.0F, 0.0F), new AspectRatio("1:1", 1.0F, 1.0F));

        return uCrop.withOptions(options);
    }


    /**
     * Shows the cropped file and keeps its bitmap in cachedBitmap, so blur and theme changes work
     * from the cropped image.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            mainImage.setImageURI(resultUri);

            Bitmap image = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
            cachedBitmap = image;
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows uCrop's error message when it supplies one, otherwise a generic message.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(logTag, "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends font options to the list passed in and returns it; every call appends the full set
     * again, so the caller depends on onBackPressed clearing the list between openings.
     */
    private List<FontOption> loadFontOptions(List<FontOption> fontList){
        fontList.add(new FontOption("A Song for Jennifer", Typeface.createFromAsset(getAssets(), "fonts/a song for jennifer.ttf")));
        fontList.add(new FontOption("Arvo", Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf")));
        fontList.add(new FontOption("Blow brush", Typeface.createFromAsset(getAssets(), "fonts/blowbrush.ttf")));
        fontList.add(new FontOption("San Francisco", Typeface.createFromAsset(getAssets(), "fonts/Bonzer - San Francisco.ttf")));
        fontList.add(new FontOption("Carnevalee Freakshow", Typeface.createFromAsset(getAssets(), "fonts/Carnevalee Freakshow.ttf")));
        fontList.add(new FontOption("Cfklondikepersonal", Typeface.createFromAsset(getAssets(), "fonts/CFKlondikePERSONAL-Regular.ttf")));
        fontList.add(new FontOption("Cheque Black", Typeface.createFromAsset(getAssets(), "fonts/Cheque-Black.otf")));
        fontList.add(new FontOption("Cocogothic", Typeface.createFromAsset(getAssets(), "fonts/CocoGothic_trial.ttf")));
        fontList.add(new FontOption("Droidserif Bold", Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Bold.ttf")));
        fontList.add(new FontOption("Droidserif Bold Italic", Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-BoldItalic.ttf")));
        fontList.add(new FontOption("Gatsby Grunge", Typeface.createFromAsset(getAssets(), "fonts/Gatsby Grunge.otf")));
        fontList.add(new FontOption("Freshman", Typeface.createFromAsset(getAssets(), "fonts/Freshman.ttf")));
        fontList.add(new FontOption("Hagin Caps", Typeface.createFromAsset(getAssets(), "fonts/Hagin Caps Medium.otf")));
        fontList.add(new FontOption("Antonio", Typeface.createFromAsset(getAssets(), "fonts/Antonio-Regular_0.ttf")));
        fontList.add(new FontOption("Annabel", Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf")));
        fontList.add(new FontOption("Hallandale", Typeface.createFromAsset(getAssets(), "fonts/Hallandale.ttf")));
        fontList.add(new FontOption("Ariflikey", Typeface.createFromAsset(getAssets(), "fonts/ariflikey.otf")));
        fontList.add(new FontOption("Asheron Ii", Typeface.createFromAsset(getAssets(), "fonts/Asheron II.otf")));
        fontList.add(new FontOption("Catatan Perjalanan", Typeface.createFromAsset(getAssets(), "fonts/CP_0.ttf")));
        fontList.add(new FontOption("Jonathan Ball Acre", Typeface.createFromAsset(getAssets(), "fonts/Jonathan Ball - Acre-Medium.ttf")));
        fontList.add(new FontOption("Martina", Typeface.createFromAsset(getAssets(), "fonts/Martina.otf")));
        fontList.add(new FontOption("Scaramouche", Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf")));
        fontList.add(new FontOption("Letro", Typeface.createFromAsset(getAssets(), "fonts/Letro.otf")));
        fontList.add(new FontOption("Belinda", Typeface.createFromAsset(getAssets(), "fonts/belinda.otf")));
        fontList.add(new FontOption("Architectsdaughter", Typeface.createFromAsset(getAssets(), "fonts/ArchitectsDaughter_0.ttf")));
        fontList.add(new FontOption("Brooklyn", Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Regular.ttf")));
        fontList.add(new FontOption("Amrtypen", Typeface.createFromAsset(getAssets(), "fonts/AMRTYPEN_0.ttf")));
        fontList.add(new FontOption("Authority", Typeface.createFromAsset(getAssets(), "fonts/Authority-Regular.ttf")));
        fontList.add(new FontOption("Arvo", Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf")));
        fontList.add(new FontOption("Angelface", Typeface.createFromAsset(getAssets(), "fonts/Angelface.otf")));
        fontList.add(new FontOption("Auther Typeface", Typeface.createFromAsset(getAssets(), "fonts/Auther Typeface.ttf")));
        fontList.add(new FontOption("Big Noodle Titling", Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling_1.ttf")));
        fontList.add(new FontOption("White vinegar", Typeface.createFromAsset(getAssets(), "fonts/WhiteVinegar-Regular.ttf")));
        fontList.add(new FontOption("Western Bang Bang", Typeface.createFromAsset(getAssets(), "fonts/Western Bang Bang.otf")));
        fontList.add(new FontOption("Titilliumweb", Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf")));
        fontList.add(new FontOption("Steampuff", Typeface.createFromAsset(getAssets(), "fonts/Steampuff.otf")));
        fontList.add(new FontOption("Simonscript", Typeface.createFromAsset(getAssets(), "fonts/SimonScript.ttf")));
        fontList.add(new FontOption("Scaramouche", Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf")));
        fontList.add(new FontOption("Sablon Up", Typeface.createFromAsset(getAssets(), "fonts/Sablon_Up_Regular.otf")));
        fontList.add(new FontOption("Titilliumweb Semibold Italic", Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-SemiBoldItalic.ttf")));
        fontList.add(new FontOption("Annabel", Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf")));
        fontList.add(new FontOption("Corradine Fonts   Almibarpro", Typeface.createFromAsset(getAssets(), "fonts/Corradine Fonts - AlmibarPro.otf")));
        fontList.add(new FontOption("Alwynnewrounded", Typeface.createFromAsset(getAssets(), "fonts/AlwynNewRounded-Regular_0.ttf")));
        fontList.add(new FontOption("Texas Troupe Fp", Typeface.createFromAsset(getAssets(), "fonts/Texas Troupe FP.ttf")));
        fontList.add(new FontOption("Martina", Typeface.createFromAsset(getAssets(), "fonts/Martina.otf")));
        fontList.add(new FontOption("Moamreg", Typeface.createFromAsset(getAssets(), "fonts/MOAMreg.otf")));
        fontList.add(new FontOption("Museo Slab", Typeface.createFromAsset(getAssets(), "fonts/Museo_Slab_300.otf")));
        fontList.add(new FontOption("Kelium Normal", Typeface.createFromAsset(getAssets(), "fonts/Kelium-Normal.otf")));
        fontList.add(new FontOption("Hallandalebolditalic", Typeface.createFromAsset(getAssets(), "fonts/HallandaleBoldItalic.ttf")));
        fontList.add(new FontOption("Antipasto Regular", Typeface.createFromAsset(getAssets(), "fonts/Antipasto_regular_0.otf")));
        fontList.add(new FontOption("Arvo Italic", Typeface.createFromAsset(getAssets(), "fonts/Arvo-Italic.ttf")));
        fontList.add(new FontOption("Brooklyn Light", Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Light.ttf")));
        fontList.add(new FontOption("Canelettersans", Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf")));
        fontList.add(new FontOption("Holliescriptpro", Typeface.createFromAsset(getAssets(), "fonts/HollieScriptPro_0.otf")));
        fontList.add(new FontOption("Canelettersans", Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf")));
        fontList.add(new FontOption("Blogger Sans", Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans_0.otf")));
        fontList.add(new FontOption("Blogger Sans Italic", Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Italic_0.otf")));
        fontList.add(new FontOption("Blogger Sans Light", Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Light_0.otf")));

        fontList.add(new FontOption("Coming Soon", Typeface.createFromAsset(getAssets(), "fonts/ComingSoon.ttf")));
        fontList.add(new FontOption("Cookie", Typeface.createFromAsset(getAssets(), "fonts/Cookie-Regular.ttf")));
        fontList.add(new FontOption("Courgette", Typeface.createFromAsset(getAssets(), "fonts/Courgette-Regular.ttf")));
        fontList.add(new FontOption("Handle", Typeface.createFromAsset(getAssets(), "fonts/Handlee-Regular.ttf")));
        fontList.add(new FontOption("Indie Flower", Typeface.createFromAsset(getAssets(), "fonts/IndieFlower.ttf")));
        fontList.add(new FontOption("Itim", Typeface.createFromAsset(getAssets(), "fonts/Itim-Regular.ttf")));
        fontList.add(new FontOption("Pacifico", Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf")));
        fontList.add(new FontOption("Patrick Hand", Typeface.createFromAsset(getAssets(), "fonts/PatrickHand-Regular.ttf")));
        fontList.add(new FontOption("Satisfy", Typeface.createFromAsset(getAssets(), "fonts/Satisfy-Regular.ttf")));
        fontList.add(new FontOption("Yellow Tail", Typeface.createFromAsset(getAssets(), "fonts/Yellowtail-Regular.ttf")));
        fontList.add(new FontOption("Alegreya Sans SC", Typeface.createFromAsset(getAssets(), "fonts/AlegreyaSansSC-Regular.ttf")));
        fontList.add(new FontOption("CantoraOne", Typeface.createFromAsset(getAssets(), "fonts/CantoraOne-Regular.ttf")));
        fontList.add(new FontOption("ClickerScript", Typeface.createFromAsset(getAssets(), "fonts/ClickerScript-Regular.ttf")));
        fontList.add(new FontOption("Delius Swash Caps", Typeface.createFromAsset(getAssets(), "fonts/DeliusSwashCaps-Regular.ttf")));
        fontList.add(new FontOption("Euphoria Script", Typeface.createFromAsset(getAssets(), "fonts/EuphoriaScript-Regular.ttf")));
        fontList.add(new FontOption("Flavors", Typeface.createFromAsset(getAssets(), "fonts/Flavors-Regular.ttf")));
        fontList.add(new FontOption("Galindo", Typeface.createFromAsset(getAssets(), "fonts/Galindo-Regular.ttf")));
        fontList.add(new FontOption("Lily Script One", Typeface.createFromAsset(getAssets(), "fonts/LilyScriptOne-Regular.ttf")));
        fontList.add(new FontOption("Norican", Typeface.createFromAsset(getAssets(), "fonts/Norican-Regular.ttf")));
        fontList.add(new FontOption("Paprika", Typeface.createFromAsset(getAssets(), "fonts/Paprika-Regular.ttf")));
        fontList.add(new FontOption("Sniglet", Typeface.createFromAsset(getAssets(), "fonts/Sniglet-Regular.ttf")));
        fontList.add(new FontOption("Snowburst One", Typeface.createFromAsset(getAssets(), "fonts/SnowburstOne-Regular.ttf")));
        return fontList;
    }

    /**
     * Has an empty body.
     */
    private void setupToolbar(Toolbar toolbar) {

    }

    /**
     * Adds a new editor fragment with a back stack entry, so the back button removes it, and hides
     * the app bar, text and icons; the hidden app bar is what onBackPressed checks.
     */
    private void openQuoteEditor(boolean withText){
        quoteEditorFragment = new QuoteEditFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction
                .add(R.id.rlAddingFrame, quoteEditorFragment, "")
                .addToBackStack(null)
                .commit();
        appBarLayout.startAnimation(fadeOutAnim);
        appBarLayout.setVisibility(View.GONE);

        quoteText.startAnimation(fadeOutAnim);
        quoteText.setVisibility(View.GONE);

        iconsLayout.startAnimation(fadeOutAnim);
        iconsLayout.setVisibility(View.GONE);

        // With text, the current quote is split into quote and author and preset in the editor;
        // otherwise the editor opens empty.
        if (withText) {
            if (!quoteText.getText().toString().matches("")) {
                // The text is split at each hyphen that follows a space or line break. Part 0 is
                // the quote and part 1 the author, with underscores shown as spaces.
                String[] wordsArray = quoteText.getText().toString().split("\\s-");
                String quote = "";
                // quote is filled only when part 0 starts with a space, and then without that
                // space; otherwise it stays empty.
                if (wordsArray[0].substring(0, 1).matches(" ")) {
                    quote = wordsArray[0].substring(1, wordsArray[0].length());
                }

                // An author part exists only when the text has a hyphen after whitespace.
                if(wordsArray.length > 1){
                    String author = wordsArray[1];

                    author = author.replace("_", " ");
                    quoteEditorFragment.presetQuote(quote, author);
                }else {
                    String art = getString(R.string.dttwt);

                    // matches treats the trimmed R.string.dttwt value as a regular expression;
                    // when the text equals it, the editor opens with empty fields.
                    if (quoteText.getText().toString().trim().matches(art.trim())) {
                        quoteEditorFragment.presetQuote("", "");
                    } else {
                        quoteEditorFragment.presetQuote(quote, "");
                    }
                }
            }
        }
    }

    /**
     * Only with a network connection: an empty ad unit id shows a toast but loading still goes on,
     * and onAdLoaded shows the ad once it arrives; offline only a log line is written.
     */
    private void showInterstitialAd(){
        if(UiUtils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(getString(R.string.interstitial_full_screen))) {
                Toast.makeText(this, "Please mention your Interstitial Ad ID in strings.xml", Toast.LENGTH_LONG).show();
            }
            // The same ad unit string is used both to initialize Mobile Ads and as the unit id of
            // the request.
            MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_full_screen));
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }else{
            Log.d("ADDDD STATUS", "INTERNET IS NOT WORKING");
        }
    }

    /**
     * Same flow as showInterstitialAd with the video ad unit for the request; initialization still
     * uses the interstitial string.
     */
    private void showInterstitialVideoAd(){
        if(UiUtils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(getString(R.string.interstitial_video_full_screen))) {
                Toast.makeText(this, "Please mention your Interstitial Ad ID in strings.xml", Toast.LENGTH_LONG).show();
            }
            MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_full_screen));
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_video_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }else{
            Log.d("ADDDD STATUS", "INTERNET IS NOT WORKING");
        }
    }

    /**
     * Closes one thing per press, first match wins: the quote editor, then the format, font
     * family, font color, gradient and filter panels in that order; with nothing open it asks
     * before leaving.
     */
    @Override
    public void onBackPressed(){
        // A hidden app bar means the editor fragment is showing; the views are restored and super
        // pops the fragment's back stack entry.
        if(appBarLayout.getVisibility() == View.GONE){
            appBarLayout.startAnimation(fadeInAnim);
            appBarLayout.setVisibility(View.VISIBLE);

            iconsLayout.startAnimation(fadeInAnim);
            iconsLayout.setVisibility(View.VISIBLE);

            quoteText.startAnimation(fadeInAnim);
            quoteText.setVisibility(View.VISIBLE);

            enableMenuButtons();

            super.onBackPressed();
        }else if(formatFontLayout.getVisibility() == View.VISIBLE){
            formatFontLayout.startAnimation(slideDownAnim);
            formatFontLayout.setVisibility(View.GONE);
            // The arrow is swapped after 400 ms, once the panel is gone; the Handler posts to the
            // UI thread because this runs there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dragFormatFontIcon.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                }
            }, 400);
        }else if(fontFamilyLayout.getVisibility() == View.VISIBLE){
            // Scrolling is stopped before the list is hidden, and its data is cleared 400 ms later
            // so reopening starts from an empty font list.
            fontFamilyList.stopScroll();
            fontFamilyLayout.startAnimation(slideDownAnim);
            fontFamilyLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dragFontFamilyIcon.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                    fontList.clear();
                    fontFamilyAdapter.notifyDataSetChanged();
                }
            }, 400);
        }else if(fontColorsLayout.getVisibility() == View.VISIBLE){
            fontColorsLayout.startAnimation(slideDownAnim);
            fontColorsLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dragFontColorsIcon.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                }
            }, 400);
        }else if(bgGradientLayout.getVisibility() == View.VISIBLE){
            bgGradientLayout.startAnimation(slideDownAnim);
            bgGradientLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dragBgGradientsIcon.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                }
            }, 400);
        }else if(bgFilterLayout.getVisibility() == View.VISIBLE){
            bgFilterLayout.startAnimation(slideDownAnim);
            bgFilterLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dragBgFiltersIcon.setImageResource(R.drawable.ic_arrow_up_black_24dp);
                }
            }, 400);
        } else{
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
            adBuilder.setTitle("Alert");
            adBuilder.setMessage("Your changes will be lost, are you sure you want to go back?");
            adBuilder.setIcon(ContextCompat.getDrawable(this,R.drawable.ic_error));
            adBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Calls the inherited onBackPressed directly, skipping this override, which
                    // closes the activity.
                    DashboardActivity.super.onBackPressed();
                }
            });
            // The negative button only dismisses the dialog.
            adBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            adBuilder.show();
        }
    }

    private void setupNoop() {
    }

    /**
     * Binds the main views, loads the animations and theme data, and fills the horizontal template
     * list.
     */
    private void initViews() {
        // The launching intent must carry extras; a missing "imageId" key reads as 0.
        imageId = getIntent().getExtras().getInt("imageId");
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        quoteText = (TextView) findViewById(R.id.mytv);
        mainImage = (ImageView) findViewById(R.id.ivMainImage);
        imageLayout = (RelativeLayout) findViewById(R.id.rlImageLayout);
        formatFontLayout = (RelativeLayout) findViewById(R.id.rlFormatFontLayout);
        fontFamilyLayout = (RelativeLayout) findViewById(R.id.rlFontFamilyLayout);
        fontColorsLayout = (RelativeLayout) findViewById(R.id.rlFontColorsLayout);
        bgGradientLayout = (RelativeLayout) findViewById(R.id.rlBackgroundGradientLayout);
        bgFilterLayout = (RelativeLayout) findViewById(R.id.rlBackgroundFilterLayout);
        dragFormatFontIcon = (ImageView) findViewById(R.id.ivDragFormatFont);
        dragFontFamilyIcon = (ImageView) findViewById(R.id.ivDragFontFamily);
        dragFontColorsIcon = (ImageView) findViewById(R.id.ivDragFontColors);
        dragBgGradientsIcon = (ImageView) findViewById(R.id.ivDragBackgroundGradients);
        dragBgFiltersIcon = (ImageView) findViewById(R.id.ivDragBackgroundFilters);
        pickImageButton = (ImageView) findViewById(R.id.menu_pick_image_from_gallery);
        pickQuoteButton = (ImageView) findViewById(R.id.menu_pick_quote);
        formatTextButton = (ImageView) findViewById(R.id.menu_format_text);
        fontFamilyButton = (ImageView) findViewById(R.id.menu_font_family);
        fontColorsButton = (ImageView) findViewById(R.id.menu_font_colors);
        menuBgGradients = (ImageView) findViewById(R.id.menu_bg_gradients);
        menuBgFilters = (ImageView) findViewById(R.id.menu_bg_filters);
        iconsLayout = (RelativeLayout) findViewById(R.id.icons);
        backgroundThemeList = (RecyclerView) findViewById(R.id.rvBackgroundTheme);
        backgroundThemeList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager glm = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        backgroundThemeList.setLayoutManager(glm);
        // Must come before loadTemplates, which reads all four style lists by index.
        loadAllData();
        templateList = loadTemplates(templateList);
        colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSeekBar);
        themeAdapter = new DashboardAdapter(templateList, this);
        backgroundThemeList.setAdapter(themeAdapter);
    }

    /**
     * Fills the two typeface and two color lists; their relative order does not matter, only that
     * all finish before loadTemplates.
     */
    private void loadAllData(){
        loadThemeTypefaces();
        loadTemplateTypefaces();
        loadTemplateColors();
        loadThemeColors();
    }

    /**
     * Entry n - 1 belongs to template image n; loadTemplates passes it to ThemeStyle.setSubtitle.
     */
    private void loadTemplateColors(){
        templateColors.add("#f26522");
        templateColors.add("#235e37");
        templateColors.add("#e8ab0c");
        templateColors.add("#52da3f");
        templateColors.add("#71d652");
        templateColors.add("#fbe300");
        templateColors.add("#00cccc");
        templateColors.add("#ccff00");
        templateColors.add("#ffff00");
        templateColors.add("#71d652");
        templateColors.add("#00b84f");

        templateColors.add("#ffffff");
        templateColors.add("#00ffff");
        templateColors.add("#ffffff");
        templateColors.add("#ffffff");
        templateColors.add("#00b1c0");
        templateColors.add("#00ccff");
        templateColors.add("#9b142e");
        templateColors.add("#ffe81a");
        templateColors.add("#edc200");
        templateColors.add("#ffd200");
        templateColors.add("#21ff0d");
        templateColors.add("#00cccc");


        templateColors.add("#ffcc00");
        templateColors.add("#00ffff");
        templateColors.add("#ffffff");
        templateColors.add("#235e37");
        templateColors.add("#00fffc");
        templateColors.add("#71d652");

        templateColors.add("#1fd080");
        templateColors.add("#ffe81a");
        templateColors.add("#e8ab0c");
        templateColors.add("#00ccff");
        templateColors.add("#f3ae01");
        templateColors.add("#9c552d");

        templateColors.add("#33ffff");
        templateColors.add("#ca8f42");
        templateColors.add("#f5d313");
        templateColors.add("#33ffff");
        templateColors.add("#663300");
        templateColors.add("#edb700");

        templateColors.add("#ff246d");
        templateColors.add("#662044");
        templateColors.add("#ff3300");
        templateColors.add("#333366");
        templateColors.add("#ffffff");
        templateColors.add("#ffffff");

        templateColors.add("#e8ab0c");
        templateColors.add("#e2e000");
        templateColors.add("#33ff00");
        templateColors.add("#330099");
        templateColors.add("#662044");
        templateColors.add("#990033");

        templateColors.add("#003300");
        templateColors.add("#9b142e");
        templateColors.add("#005058");
        templateColors.add("#ff046e");
        templateColors.add("#ffffff");
        templateColors.add("#d07b30");
        templateColors.add("#ffffff");
    }

    /**
     * Entry n - 1 belongs to template image n; loadTemplates passes it to ThemeStyle.setTitle.
     */
    private void loadThemeColors(){
        themeColors.add("#000000");
        themeColors.add("#114574");
        themeColors.add("#ffffff");
        themeColors.add("#ffc70e");
        themeColors.add("#ffffff");
        themeColors.add("#21ff0d");
        themeColors.add("#ffcc33");
        themeColors.add("#eedebc");
        themeColors.add("#66ff00");
        themeColors.add("#00ffff");
        themeColors.add("#f5d313");
        themeColors.add("#3bc794");

        themeColors.add("#f5d313");
        themeColors.add("#2cc3b6");
        themeColors.add("#ffc70e");
        themeColors.add("#f3ae01");
        themeColors.add("#ffc70e");
        themeColors.add("#ffcc00");
        themeColors.add("#c5e4a5");
        themeColors.add("#ffffff");
        themeColors.add("#ffffff");
        themeColors.add("#ffffff");
        themeColors.add("#ffffff");

        themeColors.add("#ffffff");
        themeColors.add("#ffffff");
        themeColors.add("#990000");
        themeColors.add("#114574");
        themeColors.add("#ffffff");
        themeColors.add("#f3ae01");
        themeColors.add("#ffe81a");
        themeColors.add("#00ccff");
        themeColors.add("#ffffff");
        themeColors.add("#ffff00");
        themeColors.add("#000000");
        themeColors.add("#0071b1");

        themeColors.add("#f5af00");
        themeColors.add("#f2e3bb");
        themeColors.add("#ffffff");
        themeColors.add("#ffff33");
        themeColors.add("#000000");
        themeColors.add("#33ffcc");

        themeColors.add("#330099");
        themeColors.add("#dae5ce");
        themeColors.add("#336666");
        themeColors.add("#00573d");
        themeColors.add("#003300");
        themeColors.add("#1a2733");

        themeColors.add("#006666");
        themeColors.add("#663300");
        themeColors.add("#ffe81a");
        themeColors.add("#990033");
        themeColors.add("#990033");
        themeColors.add("#ffffff");

        themeColors.add("#663300");
        themeColors.add("#001e76");
        themeColors.add("#903d1e");
        themeColors.add("#50157f");
        themeColors.add("#ffff00");
        themeColors.add("#4b3c31");
        themeColors.add("#ffffff");
    }

    /**
     * Entry n - 1 belongs to template image n; loadTemplates passes it to
     * ThemeStyle.setSubtitleFont.
     */
    private void loadThemeTypefaces(){
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/a song for jennifer bold.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/a song for jennifer.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/blowbrush.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Bonzer - San Francisco.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Carnevalee Freakshow.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CFKlondikePERSONAL-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Cheque-Black.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CocoGothic_trial.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Bold.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-BoldItalic.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Gatsby Grunge.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Freshman.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hagin Caps Medium.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hagin Caps Medium.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Antonio-Regular_0.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hallandale.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/ariflikey.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Asheron II.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CP_0.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Jonathan Ball - Acre-Medium.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Martina.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Letro.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/belinda.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/ArchitectsDaughter_0.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/AMRTYPEN_0.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Authority-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Angelface.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Auther Typeface.ttf"));

        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling_1.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/WhiteVinegar-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Western Bang Bang.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Steampuff.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SimonScript.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Sablon_Up_Regular.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-SemiBoldItalic.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Corradine Fonts - AlmibarPro.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/AlwynNewRounded-Regular_0.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Texas Troupe FP.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Martina.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/MOAMreg.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Museo_Slab_300.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Kelium-Normal.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/HallandaleBoldItalic.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Antipasto_regular_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Italic.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Light.ttf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/HollieScriptPro_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Italic_0.otf"));
        themeTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Light_0.otf"));

    }

    /**
     * Entry n - 1 belongs to template image n; loadTemplates passes it to ThemeStyle.setTitleFont.
     */
    private void loadTemplateTypefaces(){
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/a song for jennifer bold.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/a song for jennifer.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/blowbrush.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Bonzer - San Francisco.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Carnevalee Freakshow.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CFKlondikePERSONAL-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Cheque-Black.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CocoGothic_trial.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Bold.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-BoldItalic.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Gatsby Grunge.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Freshman.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hagin Caps Medium.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hagin Caps Medium.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Antonio-Regular_0.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Hallandale.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/ariflikey.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Asheron II.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CP_0.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Jonathan Ball - Acre-Medium.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Martina.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Letro.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/belinda.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/ArchitectsDaughter_0.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/AMRTYPEN_0.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Authority-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Angelface.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Auther Typeface.ttf"));

        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling_1.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/WhiteVinegar-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Western Bang Bang.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Steampuff.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SimonScript.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Sablon_Up_Regular.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-SemiBoldItalic.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/annabel 1.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Corradine Fonts - AlmibarPro.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/AlwynNewRounded-Regular_0.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Texas Troupe FP.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Martina.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/MOAMreg.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Museo_Slab_300.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Kelium-Normal.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/HallandaleBoldItalic.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Antipasto_regular_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Arvo-Italic.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Brooklyn-Light.ttf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/HollieScriptPro_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CaneletterSans_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Italic_0.otf"));
        templateTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Blogger_Sans-Light_0.otf"));

    }

    /**
     * Restyles the current text without toggling anything, used after a color, alpha, typeface or
     * theme change.
     */
    private void refreshQuoteText(){
        String line2 = "";
        // Splitting on whitespace also splits at the newline, so "Be kind\n-Ann" gives "Be",
        // "kind" and "-Ann".
        String[] words = quoteText.getText().toString().split("\\s+");
        List<WordItem> wordsArrayList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // A word starting with a hyphen is taken as the second line; if several do, the last
            // one wins, and the others are left out of the first line.
            if(words[i].startsWith("-")) {
                line2 = words[i];
                hasSecondLine = true;
            }else{
                WordItem wordItem = new WordItem(words[i], false, i, 0);
                wordsArrayList.add(wordItem);
            }
        }
        Spanny ssb = new Spanny();

        //Check if list is greater than highlighted words list state
        if(wordHighlighted.size() == 0 && wordHighlighted.size() < wordsArrayList.size()){
            wordHighlighted.clear();
            for (int i = 0; i < wordsArrayList.size(); i++) {
                wordHighlighted.add(false);
            }
        }

        // When the flag count differs from the word count every word is drawn plain, while the
        // flags are kept for later calls.
        if(wordHighlighted.size() != wordsArrayList.size()) {
            for (int m = 0; m < wordsArrayList.size(); m++) {
                    ssb.append(wordsArrayList.get(m).getWord(),new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                    ssb.append(" ");
            }
        }else{
            for (int m = 0; m < wordsArrayList.size(); m++) {
                if (wordHighlighted.get(m)) {
                    ssb.append(wordsArrayList.get(m).getWord(), new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
                    ssb.append(" ");
                } else {
                    ssb.append(wordsArrayList.get(m).getWord(), new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                    ssb.append(" ");
                }
            }
        }

        // The second line is highlighted while either block flag is set, otherwise plain; only a
        // pending hyphen tap changes the flags here.
        if (hasSecondLine) {
            if (inSpanBlock) {
                ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
                if (breakAfterHyphen) {
                    inSpanBlock = false;
                }
            } else if (inSecondBlock) {
                ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(highlightColor)), new CustomTypefaceSpan(highlightTypeface));
            } else {
                ssb.append("\n" + line2, new ForegroundColorSpan(Color.parseColor(textColor)), new CustomTypefaceSpan(normalTypeface));
                if (breakAfterHyphen) {
                    inSpanBlock = true;
                    breakAfterHyphen = false;
                    inSecondBlock = false;
                }
            }
        }

        // The spans built above replace the view's text.
        quoteText.setText(ssb);
        ssb.clear();
    }

    /**
     * Attaches one click handler to each of the seven menu buttons; only the gallery and quote
     * buttons disable the launch buttons first.
     */
    private void setupMenuClicks(){
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A permission granted later in the settings counts as well as an answer here.
                if (permissionHelper.isFirstTimeLaunch() || ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Disabled until onActivityResult re-enables them, so the picker cannot be
                    // launched twice.
                    disableMenuButtons();
                    openImagePicker();
                } else {
                    // Without the flag or the grant, the permissions are requested again instead
                    // of opening the picker.
                    requestStoragePermissions();
                }
            }
        });

        pickQuoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enabled by onBackPressed when the editor closes, or by onActivityResult.
                disableMenuButtons();
                openQuoteEditor(false);
            }
        });

        formatTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontSizeMenu();
            }
        });

        fontFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontFamilyMenu();
            }
        });

        fontColorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontColorMenu();
            }
        });

        menuBgGradients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackgroundMenu();
            }
        });

        menuBgFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterMenu();
            }
        });
    }

    //Shows Menu for Font Size, Line Spacing and Text alignment
    private void showFontSizeMenu(){
        formatFontLayout.startAnimation(slideUpAnim);
        formatFontLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dragFormatFontIcon.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            }
        }, 400);
        // These views are looked up on every opening and the listeners below are set again,
        // replacing the previous ones.
        fontSizeSeekBar = (SeekBar) findViewById(R.id.csbFontSeekBar);
        minLabel = (TextView) findViewById(R.id.tvMin);
        maxLabel = (TextView) findViewById(R.id.tvMax);
        fontSizeIcon = (ImageView) findViewById(R.id.ivFontSize);
        fontSpacingIcon = (ImageView) findViewById(R.id.ivFontSpacing);

        //Preset the progress value
        fontSizeSeekBar.setProgress((int) textSizeDp);
        minLabel.setText(String.valueOf((int) textSizeDp));

        //Register change listener on seekbar
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                //When text font option is selected, it will only adjust the font
                if(fontSizeMode){
                    //When line spacing is not being adjusted, rather the font
                    textSizeDp = progress;
                    //Set quote text font size to selected font size progress
                    quoteText.setTextSize(progress);
                    //Set minimmum label to represent the font size
                    minLabel.setText(String.valueOf(progress));
                }else{
                    //When line spacing is selected, it will adjust the line spacing
                    double lineSpacingValue = progress / 50.5;
                    minLabel.setText("" + progress);
                    //Set line spacing in quote (via seekbar progress)
                    quoteText.setLineSpacing(0, (float) lineSpacingValue);
                    // The multiplier is kept so that spacing mode reopens at lineSpacing * 50.5.
                    lineSpacing = (float) lineSpacingValue;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Font size mode (default mode)
        fontSizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSizeIcon.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.circular_scheduler_button_font_format));
                fontSizeIcon.setImageResource(R.drawable.ic_format_size_white_24dp);
                fontSpacingIcon.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.circular_scheduler_button_grey));
                fontSpacingIcon.setImageResource(R.drawable.ic_format_line_spacing_theme_24dp);
                fontSizeMode = true;
                fontSizeSeekBar.setProgress((int) textSizeDp);
                // Caps the text size at 100 sp while in size mode.
                fontSizeSeekBar.setMax(100);
                minLabel.setText("" + (int) textSizeDp);
            }
        });

        //Line spacing adjustment mode (not default mode)
        fontSpacingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSizeIcon.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.circular_scheduler_button_grey));
                fontSizeIcon.setImageResource(R.drawable.ic_format_size_black_24dp);
                fontSpacingIcon.setBackground(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.circular_scheduler_button_font_format));
                fontSpacingIcon.setImageResource(R.drawable.ic_format_line_spacing_white_24dp);
                fontSizeMode = false;
                // Converts the stored multiplier back to bar units; 1.0 shows as 50.
                fontSizeSeekBar.setProgress((int) (lineSpacing * 50.5));
                minLabel.setText("" + (int) (lineSpacing * 50.5));
            }
        });

        //Text alignment to left
        ImageView textLeftAlignIcon = (ImageView) findViewById(R.id.ivFontLeftAlignment);
        ImageView textCenterAlignIcon = (ImageView) findViewById(R.id.ivFontCenterAlignment);
        ImageView textRightAlignIcon = (ImageView) findViewById(R.id.ivFontRightAlignment);

        textLeftAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Horizontal alignment changes while the text stays vertically centred.
                quoteText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        });

        //Text alignment to center
        textCenterAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quoteText.setGravity(Gravity.CENTER);
            }
        });

        //Text alignment to right
        textRightAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quoteText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        });
    }

    //Loads menu for font family selection (adapter/recyclerview)
    private void showFontFamilyMenu(){
        fontFamilyLayout.startAnimation(slideUpAnim);
        fontFamilyLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dragFontFamilyIcon.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            }
        }, 400);
        fontFamilyList = (RecyclerView) findViewById(R.id.rvFontFamily);
        // No item animator, so rebinding rows shows no change animation.
        fontFamilyList.setItemAnimator(null);

        LinearLayoutManager glm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fontFamilyList.setLayoutManager(glm);



        // The full font list is appended to fontList, which onBackPressed empties after the panel
        // closes.
        fontList = loadFontOptions(fontList);

        fontFamilyAdapter = new FontFamilyAdapter(this, fontList);
        fontFamilyList.setAdapter(fontFamilyAdapter);
    }

    //Loads menu for color selection & opacity control
    private void showFontColorMenu(){
        fontColorsLayout.startAnimation(slideUpAnim);
        fontColorsLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dragFontColorsIcon.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            }
        }, 400);
        alphaSeekBar = (SeekBar) findViewById(R.id.sbAlphaSlider);


        // Keeps the highlight color's RGB and replaces its alpha byte, stepping about every 5
        // units from "FF" at 5 or less to "00" at 100; for example 52 gives "80", near half
        // transparency, so highlightColor becomes "#80" plus the RGB.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                String colorText = highlightColor;
                colorText = colorText.replace("#", "");

                String substr;

                // More than six hex digits means "AARRGGBB", so the old alpha byte is cut off.
                if(colorText.length() > 6){
                    substr = colorText.substring(2, colorText.length());
                }else{
                    substr = colorText;
                }

                if(progress <= 5){
                    alphaHex = "FF";
                }else if(progress > 5 && progress < 10){
                    alphaHex = "F2";
                }else if(progress > 10 && progress < 15){
                    alphaHex = "E6";
                }else if(progress > 15 && progress < 20){
                    alphaHex = "D9";
                }else if(progress > 20 && progress < 25){
                    alphaHex = "CC";
                }else if(progress > 25 && progress < 30){
                    alphaHex = "BF";
                }else if(progress > 30 && progress < 35){
                    alphaHex = "B3";
                }else if(progress > 35 && progress < 40){
                    alphaHex = "A6";
                }else if(progress > 40 && progress < 45){
                    alphaHex = "99";
                }else if(progress > 45 && progress < 50){
                    alphaHex = "8C";
                }else if(progress > 50 && progress < 55){
                    alphaHex = "80";
                }else if(progress > 55 && progress < 60){
                    alphaHex = "73";
                }else if(progress > 60 && progress < 65){
                    alphaHex = "66";
                }else if(progress > 65 && progress < 70){
                    alphaHex = "59";
                }else if(progress > 70 && progress < 75){
                    alphaHex = "4D";
                }else if(progress > 75 && progress < 80){
                    alphaHex = "40";
                }else if(progress > 80 && progress < 85){
                    alphaHex = "33";
                }else if(progress > 85 && progress < 90){
                    alphaHex = "26";
                }else if(progress > 90 && progress < 95){
                    alphaHex = "1A";
                }else if(progress > 95 && progress < 100){
                    alphaHex = "0D";
                }else if(progress == 100){
                    alphaHex = "00";
                }
                // Only the highlight color changes; refreshQuoteText then redraws the highlighted
                // words.
                highlightColor = "#" + alphaHex + substr;
                Log.d(logTag, highlightColor);
                refreshQuoteText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorPickerView = (ColorPickerView) findViewById(R.id.cpvColorSelection);
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // The mask drops the picker's alpha and keeps six hex digits: 0xFF3366CC gives
                // "#3366CC", and with alphaHex "FF" the highlight becomes "#FF3366CC".
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                hexColor = hexColor.replace("#", "");
                highlightColor = "#" + alphaHex + hexColor;
                Log.d(logTag, "SELECTED CUSTOM COLOR: " + highlightColor);
                refreshQuoteText();
            }
        });
    }

    //Loads menu for adjusting the image background to certain colors
    //including gradients & solid colors
    private void showBackgroundMenu(){
        // Cleared so that blur, which needs a non-null cachedBitmap, waits until one of the
        // swatches below paints a new background.
        cachedBitmap = null;

        bgGradientLayout.startAnimation(slideUpAnim);
        bgGradientLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dragBgGradientsIcon.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            }
        }, 400);

        solidBgView = (ImageView) findViewById(R.id.ivSolidBG);
        gradientWhiteBg = (ImageView) findViewById(R.id.ivGradientWhiteBG);
        gradientBlackBg = (ImageView) findViewById(R.id.ivGradientBlackBG);

        // Each swatch sets its own mode flag, clears the other two and paints at once with the
        // seek bar's current color; the color seek bar listener then repaints in that mode.
        solidBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solidMode = true;
                gradientWhiteMode = false;
                gradientBlackMode = false;

                mainImage.setImageDrawable(null);

                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                Bitmap bmp = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), conf);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(colorSeekBar.getColor());

                cachedBitmap = bmp;
                mainImage.setImageBitmap(cachedBitmap);
            }
        });

        gradientWhiteBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solidMode = false;
                gradientWhiteMode = true;
                gradientBlackMode = false;

                GradientDrawable gd = new GradientDrawable();
                gd.setColors(new int[]{colorSeekBar.getColor(), Color.WHITE});
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setShape(GradientDrawable.RECTANGLE);

                cachedBitmap = drawableToBitmap(gd);
                mainImage.setImageBitmap(cachedBitmap);
            }
        });

        gradientBlackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solidMode = false;
                gradientWhiteMode = false;
                gradientBlackMode = true;

                GradientDrawable gd = new GradientDrawable();
                gd.setColors(new int[]{colorSeekBar.getColor(), Color.BLACK});
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setShape(GradientDrawable.RECTANGLE);

                cachedBitmap = drawableToBitmap(gd);
                mainImage.setImageBitmap(cachedBitmap);
            }
        });
    }

    //Loads menu for applying filters to image background
    private void showFilterMenu(){
        bgFilterLayout.startAnimation(slideUpAnim);
        bgFilterLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                dragBgFiltersIcon.setImageResource(R.drawable.ic_arrow_down_black_24dp);
            }
        }, 400);

        final SeekBarCompat menuSkb = (SeekBarCompat) findViewById(R.id.skbAdjust);
        final TextView menuText = (TextView) findViewById(R.id.txtMenu);
        final TextView valueText = (TextView) findViewById(R.id.txtValue);

        final ImageView blurMenu = (ImageView) findViewById(R.id.iv_effect_blur);
        final ImageView brightnessMenu = (ImageView) findViewById(R.id.iv_effect_brightness);
        final ImageView contrastMenu = (ImageView) findViewById(R.id.iv_effect_contrast);
        final ImageView saturationMenu = (ImageView) findViewById(R.id.iv_effect_saturation);
        final ImageView hueMenu = (ImageView) findViewById(R.id.iv_effect_hue);

        blurMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuText.setText(getString(R.string.gaussianBlur));
            }
        });

        brightnessMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuText.setText(getString(R.string.brightness));
            }
        });

        contrastMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuText.setText(getString(R.string.contrast));
            }
        });

        saturationMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuText.setText(getString(R.string.saturation));
            }
        });

        hueMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuText.setText(getString(R.string.hue_filter));
            }
        });

        menuSkb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                valueText.setText("" + progress);
                // matches treats each label string as a regular expression; every setColorFilter
                // replaces the previous filter, so only one adjustment is in effect at a time.
                if (menuText.getText().toString().matches(getString(R.string.brightness))) {
                    mainImage.setColorFilter(ColorFilterUtils.adjustBrightness(progress));
                }
                if (menuText.getText().toString().matches(getString(R.string.contrast))) {
                    // Progress maps to a contrast factor as progress / 50.5, so 50 gives about
                    // 0.99 and 101 gives 2.0.
                    mainImage.setColorFilter(ColorFilterUtils.adjustContrast(progress / 50.5F));
                }
                if (menuText.getText().toString().matches(getString(R.string.saturation))) {
                    mainImage.setColorFilter(ColorFilterUtils.adjustSaturation(progress));
                }
                if (menuText.getText().toString().matches(getString(R.string.hue_filter))) {
                    mainImage.setColorFilter(ColorFilterUtils.adjustHue(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur runs only on release because RenderScript processes the whole bitmap; it
                // always starts from cachedBitmap, and the progress is clamped to a radius of at
                // most 25.
                if (menuText.getText().toString().matches(getString(R.string.gaussianBlur)) && cachedBitmap != null) {
                    mainImage.setImageBitmap(blurBitmap(cachedBitmap, menuSkb.getProgress()));
                }
            }
        });
    }

    /**
     * Determine the space between the first two fingers
     */
    int pointerDistance(MotionEvent event) {
        // The coordinates are truncated to whole pixels before squaring: points (0, 0) and (30,
        // 40) give 50.
        int x = (int) (event.getX(0) - event.getX(1));
        int y = (int) (event.getY(0) - event.getY(1));

        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Scales the quote text size with a two-finger pinch.
     *
     * @param event a motion event with location and pressure
     * @return true indicates that we handled the touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events with exactly two pointers scale the text; every event is still reported as
        // handled.
        if (event.getPointerCount() == 2) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                Log.d(logTag, "User touches 2 finger");

                // A new baseline is taken on every second-finger press, so each pinch continues
                // from the current scale.
                pinchStartDistance = pointerDistance(event);
                pinchStartScale = pinchScale;
                canDrag = false;
            } else {
                // scale = start scale * 2^((distance - start distance) / 100): from scale 1,
                // fingers 100 px further apart give 2 and 100 px closer give 0.5, clamped to 0.1
                // to 1024.
                pinchScale = Math.min(1024.0f, Math.max(0.1f,
                        (float) Math.pow(2.0, (pointerDistance(event) - pinchStartDistance) / 100f) * pinchStartScale));
                // The scale is added to the base size rather than multiplied: a scale of 2 gives
                // 18 sp and 0.5 gives 16.5 sp, so the size never falls below 16.1 sp.
                quoteText.setTextSize(pinchScale + baseTextSize);
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false, so events passed here stay unconsumed.
        return false;
    }


    /**
     * Stores the style, shows a cancelable progress dialog, loads the background, then restyles
     * the text; the first call downloads the template image and later calls reuse cachedBitmap.
     */
    public void applyTheme(int imageId, Typeface normalTypeface, Typeface highlightTypeface, String textColor, String highlightColor) {
        this.imageId = imageId;
        this.normalTypeface = normalTypeface;
        this.highlightTypeface = highlightTypeface;
        this.textColor = textColor;
        this.highlightColor = highlightColor;

        // The template image address ends in the template number plus ".png".
        String baseImgUrl = "http://templates.example/kwote_art/uploads/templates_2/"  + imageId + ".png";

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setTitle("Just a sec");
        loading.setMessage("Setting theme..");
        loading.setCancelable(true);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        //Load main image
        if (firstLoad) {
            // fit() waits until mainImage is laid out and scales the image to its size; on success
            // the shown bitmap becomes cachedBitmap.
            Picasso.with(this)
                    .load(baseImgUrl)
                    .fit()
                    .into(mainImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            cachedBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                        }

                        @Override
                        public void onError() {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            // Connection loss is reported to the user; any other load error is
                            // only logged.
                            if(!UiUtils.isNetworkConnected(DashboardActivity.this)){
                                Toast.makeText(DashboardActivity.this, "Internet connection not available!", Toast.LENGTH_SHORT).show();
                            }
                            Log.d(logTag, "PICASSO COULD NOT FETCH IMAGE");
                        }
                    });
            firstLoad = false;
        } else {
            // No download on later calls, so the dialog closes at once.
            if (loading.isShowing()) {
                loading.dismiss();
            }
            if (cachedBitmap != null) {
                mainImage.setImageBitmap(cachedBitmap);
            }
        }

        // Black is only the base color; the spans set by refreshQuoteText color each word.
        quoteText.setTextColor(ContextCompat.getColor(this, R.color.black));
        quoteText.setTypeface(normalTypeface);
        refreshQuoteText();
        quoteText.invalidate();
        imageLayout.invalidate();

    }

    /**
     * Swaps the highlight typeface and restyles so highlighted words take it at once.
     */
    public void setHighlightTypeface(Typeface tf) {
        highlightTypeface = tf;
        refreshQuoteText();
    }

    /**
     * Plain text replaces the spans, then applyTheme with the current style runs refreshQuoteText
     * to style it again; firstLoad is false by then, so nothing is downloaded.
     */
    public void setQuoteText(String text) {
        quoteText.setText(text);
        wordItems.clear();
        applyTheme(imageId, normalTypeface, highlightTypeface, textColor, highlightColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        if (id == R.id.action_done_quote) {
            // A text still holding the fixed placeholder phrase is not saved.
            if (quoteText.getText().toString().contains("Double Tap To Write Text")) {
                Toast.makeText(this, "Please write quote before using it.", Toast.LENGTH_SHORT).show();
            } else {
                saveQuoteImage();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every answer writes the same flag, so the last result to arrive decides whether the gallery
     * button opens the picker, unless the write permission is granted later in the settings. An
     * empty grantResults, as when the request is cancelled, counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each branch reads only the first grant result, since every request here carries one
        // permission.
        if (requestCode == internetPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("STATUS", "INTERNET PERMISSION GRANTED");
                permissionHelper.setFirstTimeLaunch(true);
            } else {

                Log.e("STATUS", "INTERTNET PERMISSION");
                permissionHelper.setFirstTimeLaunch(false);
            }
        }
        if (requestCode == writeStorageRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionHelper.setFirstTimeLaunch(true);
            } else {
                permissionHelper.setFirstTimeLaunch(false);
                Log.d(logTag, "WRITE_EXTERNAL_STORAGE Denied");
            }
        }
        if (requestCode == readStorageRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionHelper.setFirstTimeLaunch(true);
            } else {
                permissionHelper.setFirstTimeLaunch(false);
                Log.d(logTag, "READ_EXTERNAL_STORAGE Denied");
            }
        }

        // Passing the result on lets the support library deliver requests made by fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
