/*
 * Static helpers for an activity's screen width, its soft keyboard and the device's network state,
 * plus four lookups that turn a style number into a color string or a Typeface. The class keeps no
 * state: each call asks a system service or rebuilds its table from scratch, so the methods can be
 * called in any order and as often as needed. The two color tables and the two font tables each
 * hold 60 entries, so an index from 0 to 59 is valid for all four lookups, and any other index
 * makes List.get throw IndexOutOfBoundsException. The font lookups also need the Activity for its
 * asset manager, while the color lookups need nothing but the index.
 */
package com.quarorio.kwoteart.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so there is nothing to create or initialise before use.
 */
public class UiUtils {
	   /**
	    * Returns the display width in pixels as reported for the activity's default display at the
	    * moment of the call; nothing is cached, so a call after rotation reports the new width.
	    */
	   public static int getScreenWidth(Activity act){
	    	// A fresh DisplayMetrics is needed because getMetrics writes its results into the
	    	// object passed in rather than returning one.
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	// getMetrics fills every field of metrics, but only widthPixels is read here.
	    	act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	int width 	= metrics.widthPixels;
	    	return width;
	    }
	   
	   /**
	    * Makes the same toggleSoftInput call, with the same arguments, as toggleKeyboard, so the
	    * two methods behave identically.
	    */
	   public static void showKeyboard(Activity act){
		   //show
			InputMethodManager imm = (InputMethodManager)act.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's current visibility; SHOW_IMPLICIT is the
				// flag used when it opens, and 0 passes no flags for when it closes.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	   }
	   
	   /**
	    * Hides the soft keyboard from the activity's window, whichever of its views has focus.
	    */
	   public static void hideKeyboard(Activity act){
			// The cast is needed because getSystemService returns Object; INPUT_METHOD_SERVICE
			// yields an InputMethodManager.
			InputMethodManager imm = (InputMethodManager)act.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				// The decor view is the root of the window, so its token names the whole window
				// and no reference to the focused view is required; 0 passes no extra hide flags.
				imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(),0);
	   }
	   
	   /**
	    * toggleSoftInput opens the keyboard when it is hidden and closes it when it is shown, so
	    * two calls in a row return it to its first state.
	    */
	   public static void toggleKeyboard(Activity act){
			InputMethodManager imm = (InputMethodManager)act.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	   }
	   
	   /**
	    * Reports true as soon as any network known to the ConnectivityManager is in the CONNECTED
	    * state, and false in every other case.
	    */
	   public static boolean isNetworkConnected(Context context) {
		    // Starts false so that a missing manager, a null array, an empty array or no connected
		    // entry all fall through to a false result.
		    boolean isConnected = false;

		    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // getSystemService may return null for this service, and the check keeps the method
		    // from throwing in that case.
		    if (connMgr != null) {
		        // Gets the info for every network type the manager knows, not just the default
		        // one, so any single connected network, whatever its type, is enough.
		        NetworkInfo[] netInfoArr = connMgr.getAllNetworkInfo();
		        if (netInfoArr != null) {
		            for (NetworkInfo netInfo : netInfoArr) {
		                // Only CONNECTED counts; states such as CONNECTING or DISCONNECTED leave
		                // isConnected false and the loop moves on to the next entry.
		                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
		                    isConnected = true;
		                    // The first connected entry settles the answer, so the rest of the
		                    // array is not examined.
		                    break;
		                }
		            }
		        }
		    }
		    return isConnected;
		}
	   
	   /**
	    * Maps cType to one of 60 color strings of the #rrggbb form by position, so cType 0 returns
	    * the first add below and cType 59 the last.
	    */
	   public static String getHighlightColor(int cType){
			// The list is rebuilt on every call and thrown away afterwards, so changing an entry
			// takes effect on the next call with no other state to update.
			List<String> tList 	= new ArrayList<String>();
			// Entry order is the index: inserting or removing a line shifts every later cType onto
			// a different color.
			tList.add("#000000");
			tList.add("#114574");
			tList.add("#ffffff");
			tList.add("#ffc70e");
			tList.add("#ffffff");
			tList.add("#21ff0d");
			tList.add("#ffcc33");
			tList.add("#eedebc");
			tList.add("#66ff00");
			tList.add("#00ffff");
			tList.add("#f5d313");
			tList.add("#3bc794");
			tList.add("#f5d313");
			tList.add("#2cc3b6");
			tList.add("#ffc70e");
			tList.add("#f3ae01");
			tList.add("#ffc70e");
			tList.add("#ffcc00");
			tList.add("#c5e4a5");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#990000");
			tList.add("#114574");
			tList.add("#ffffff");
			tList.add("#f3ae01");
			tList.add("#ffe81a");
			tList.add("#00ccff");
			tList.add("#ffffff");
			tList.add("#ffff00");
			tList.add("#000000");
			tList.add("#0071b1");
			tList.add("#f5af00");
			tList.add("#f2e3bb");
			tList.add("#ffffff");
			tList.add("#ffff33");
			tList.add("#000000");
			tList.add("#33ffcc");
			tList.add("#330099");
			tList.add("#dae5ce");
			tList.add("#336666");
			tList.add("#00573d");
			tList.add("#003300");
			tList.add("#1a2733");
			tList.add("#006666");
			tList.add("#663300");
			tList.add("#ffe81a");
			tList.add("#990033");
			tList.add("#990033");
			tList.add("#ffffff");
			tList.add("#663300");
			tList.add("#001e76");
			tList.add("#903d1e");
			tList.add("#50157f");
			tList.add("#ffff00");
			tList.add("#4b3c31");
			tList.add("#ffffff");
			// For example cType 1 returns "#114574", the second add above; cType 60 or -1 throws
			// IndexOutOfBoundsException. Several indices share a value, such as 2 and 4, which
			// both return "#ffffff".
			return tList.get(cType);
		}
	   
	   /**
	    * Second color table of 60 entries, indexed 0 to 59 the same way as getHighlightColor. The
	    * two tables hold different colors at most positions, so a given cType gets a different
	    * result from each table.
	    */
	   public static String getTextColor(int cType){
			// Built fresh on each call like the highlight table, with one add per index in order.
			List<String> tList = new ArrayList<String>();
			tList.add("#f26522");
			tList.add("#235e37");
			tList.add("#e8ab0c");
			tList.add("#52da3f");
			tList.add("#71d652");
			tList.add("#fbe300");
			tList.add("#00cccc");
			tList.add("#ccff00");
			tList.add("#ffff00");
			tList.add("#71d652");
			tList.add("#00b84f");
			tList.add("#ffffff");
			tList.add("#00ffff");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#00b1c0");
			tList.add("#00ccff");
			tList.add("#9b142e");
			tList.add("#ffe81a");
			tList.add("#edc200");
			tList.add("#ffd200");
			tList.add("#21ff0d");
			tList.add("#00cccc");
			tList.add("#ffcc00");
			tList.add("#00ffff");
			tList.add("#ffffff");
			tList.add("#235e37");
			tList.add("#00fffc");
			tList.add("#71d652");
			tList.add("#1fd080");
			tList.add("#ffe81a");
			tList.add("#e8ab0c");
			tList.add("#00ccff");
			tList.add("#f3ae01");
			tList.add("#9c552d");
			tList.add("#33ffff");
			tList.add("#ca8f42");
			tList.add("#f5d313");
			tList.add("#33ffff");
			tList.add("#663300");
			tList.add("#edb700");
			tList.add("#ff246d");
			tList.add("#662044");
			tList.add("#ff3300");
			tList.add("#333366");
			tList.add("#ffffff");
			tList.add("#ffffff");
			tList.add("#e8ab0c");
			tList.add("#e2e000");
			tList.add("#33ff00");
			tList.add("#330099");
			tList.add("#662044");
			tList.add("#990033");
			tList.add("#003300");
			tList.add("#9b142e");
			tList.add("#005058");
			tList.add("#ff046e");
			tList.add("#ffffff");
			tList.add("#d07b30");
			tList.add("#ffffff");
			// For example cType 5 returns "#fbe300", the sixth add above, and any index outside 0
			// to 59 throws IndexOutOfBoundsException.
			return tList.get(cType);
		}
	   
	   /**
	    * Maps ftype to a Typeface by position in a 60-entry list, loading each face from the
	    * activity's assets under the fonts folder. Every face is created on each call before ftype
	    * is used, so a call costs 60 asset loads whatever index is asked for. Some paths appear
	    * twice, so different ftype values can give the same face: 13 and 14, 2 and 30, 16 and 42,
	    * 22 and 46, 23 and 39, and 54 and 56.
	    */
	   public static Typeface  getTextTypeface(int ftype,Activity act){
			// A new list is built on every call and no face is kept afterwards, so repeated calls
			// with the same ftype create new Typeface objects each time.
			List<Typeface> fnts = new ArrayList<Typeface>();
			// Paths are relative to the assets root and must match the asset file names exactly,
			// spaces and case included.
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/a song for jennifer bold.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/a song for jennifer.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/blowbrush.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Bonzer - San Francisco.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Carnevalee Freakshow.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CFKlondikePERSONAL-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Cheque-Black.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CocoGothic_trial.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/DroidSerif-Bold.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/DroidSerif-BoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Gatsby Grunge.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Freshman.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hagin Caps Medium.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hagin Caps Medium.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Antonio-Regular_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/annabel 1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hallandale.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/ariflikey.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Asheron II.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CP_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Sample Designer - Acre-Medium.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Martina.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Letro.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/belinda.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/ArchitectsDaughter_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Brooklyn-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/AMRTYPEN_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Authority-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Angelface.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Auther Typeface.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/big_noodle_titling_1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/WhiteVinegar-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Western Bang Bang.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Steampuff.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/SimonScript.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Sablon_Up_Regular.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/TitilliumWeb-SemiBoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/annabel 1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Corradine Fonts - AlmibarPro.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/AlwynNewRounded-Regular_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Texas Troupe FP.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Martina.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/MOAMreg.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Museo_Slab_300.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Kelium-Normal.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/HallandaleBoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Antipasto_regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Italic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Brooklyn-Light.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CaneletterSans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/HollieScriptPro_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CaneletterSans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans-Italic_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans-Light_0.otf"));
			// Valid ftype values are 0 to 59; any other value throws IndexOutOfBoundsException,
			// but only after all 60 faces have been loaded.
			return fnts.get(ftype);
		}
	   
	   /**
	    * Same 60 paths in the same order as getTextTypeface, so both methods return the same face
	    * for a given ftype. A change to one list must be made in both to keep them aligned. The
	    * same index range, cost per call and asset rules apply here.
	    */
	   public static Typeface  getHighlightTypeface(int ftype,Activity act){
			// Like getTextTypeface, a fresh list of 60 faces is built before ftype is looked at.
			List<Typeface> fnts = new ArrayList<Typeface>();
			// Slot 0. Order must mirror getTextTypeface line for line.
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/a song for jennifer bold.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/a song for jennifer.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/blowbrush.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Bonzer - San Francisco.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Carnevalee Freakshow.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CFKlondikePERSONAL-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Cheque-Black.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CocoGothic_trial.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/DroidSerif-Bold.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/DroidSerif-BoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Gatsby Grunge.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Freshman.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hagin Caps Medium.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hagin Caps Medium.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Antonio-Regular_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/annabel 1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Hallandale.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/ariflikey.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Asheron II.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CP_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Sample Designer - Acre-Medium.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Martina.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Letro.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/belinda.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/ArchitectsDaughter_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Brooklyn-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/AMRTYPEN_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Authority-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Angelface.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Auther Typeface.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/big_noodle_titling_1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/WhiteVinegar-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Western Bang Bang.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Steampuff.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/SimonScript.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Scaramouche_1_Regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Sablon_Up_Regular.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/TitilliumWeb-SemiBoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/annabel 1.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Corradine Fonts - AlmibarPro.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/AlwynNewRounded-Regular_0.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Texas Troupe FP.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Martina.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/MOAMreg.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Museo_Slab_300.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Kelium-Normal.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/HallandaleBoldItalic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Antipasto_regular_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Arvo-Italic.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Brooklyn-Light.ttf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CaneletterSans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/HollieScriptPro_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/CaneletterSans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans-Italic_0.otf"));
			fnts.add(Typeface.createFromAsset(act.getAssets(), "fonts/Blogger_Sans-Light_0.otf"));
			// For example ftype 13 and ftype 14 both return a face loaded from "fonts/Hagin Caps
			// Medium.otf", exactly as getTextTypeface does for those indices.
			return fnts.get(ftype);
		}
}
