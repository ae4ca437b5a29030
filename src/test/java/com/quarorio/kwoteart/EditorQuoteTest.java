/*
 * Tests the editor's quote fragment: writing a quote and author, closing without saving, shuffling
 * in a famous quote, reopening by double tap with the shown text parsed back into the fields, and
 * taking a quote from QuotesListActivity. The helpers open the fragment from the menu, or fill
 * both fields and press done. After each click they idle the main looper so fragment transactions
 * have run before the asserts. Whether the fragment is open is read from the fragment back stack.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.activities.QuotesListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Writing a quote in the editor, and picking one from the quotes list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorQuoteTest {
    @ClassRule
    public static final ExternalResource SERVER = Screens.templateServer();


    private static DashboardActivity openQuoteEditor() {
        DashboardActivity editor = Screens.openEditor(3).get();
        editor.findViewById(R.id.menu_pick_quote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void write(DashboardActivity editor, String quote, String author) {
        ((EditText) editor.findViewById(R.id.edtEditQuote)).setText(quote);
        ((EditText) editor.findViewById(R.id.edtEditAuthor)).setText(author);
        editor.findViewById(R.id.ivDoneQuoteFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean editorOpen(DashboardActivity editor) {
        // A non-empty back stack means the quote fragment is showing.
        return editor.getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Test
    public void doneWithQuoteAndAuthorSetsTheTextAndCloses() {
        DashboardActivity editor = openQuoteEditor();
        assertTrue(editorOpen(editor));
        // The app bar is hidden while the fragment is open.
        assertEquals(View.GONE, editor.findViewById(R.id.appBarLayout).getVisibility());

        write(editor, "Keep going", "Ann Lee");

        // The shown text puts a space on each side of the quote and the author on a new line after
        // a hyphen, with the space in the name turned into an underscore.
        assertEquals(" Keep going \n-Ann_Lee", text(editor, R.id.mytv));
        assertEquals(false, editorOpen(editor));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mytv).getVisibility());
    }

    @Test
    public void emptyDoneAndCloseOnlyGoBack() {
        DashboardActivity editor = openQuoteEditor();
        // With an empty quote, done only closes the fragment and the placeholder string stays
        // shown.
        write(editor, "", "Ann Lee");
        assertEquals(false, editorOpen(editor));
        assertEquals(editor.getString(R.string.dttwt), text(editor, R.id.mytv).trim());

        editor.findViewById(R.id.menu_pick_quote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edtEditQuote)).setText("Unsaved");
        // Close discards the typed text.
        editor.findViewById(R.id.ivCloseQuoteFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, editorOpen(editor));
        assertEquals(editor.getString(R.string.dttwt), text(editor, R.id.mytv).trim());
    }

    @Test
    public void shuffleFillsAFamousQuoteWithItsAuthor() {
        DashboardActivity editor = openQuoteEditor();
        editor.findViewById(R.id.ivShuffleQuoteFragment).performClick();
        String[] quotes = editor.getResources().getStringArray(R.array.famous_people);
        String[] authors = editor.getResources().getStringArray(R.array.famous_people_author);
        // The shuffled quote must be an entry of famous_people, and the author field must hold the
        // entry at the same index of famous_people_author.
        int index = Arrays.asList(quotes).indexOf(text(editor, R.id.edtEditQuote));
        assertTrue(index >= 0);
        assertEquals(authors[index], text(editor, R.id.edtEditAuthor));
    }

    @Test
    public void doubleTapReopensTheEditorWithTheTextParsedBack() {
        DashboardActivity editor = Screens.openEditor(3).get();
        TextView quote = editor.findViewById(R.id.mytv);
        Screens.doubleTap(quote, 10, quote.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        // A double tap on the placeholder opens the fragment with an empty quote field.
        assertTrue("placeholder opens it empty", editorOpen(editor));
        assertEquals("", text(editor, R.id.edtEditQuote));
        write(editor, "Be-bold", "Ann  Lee Ross");

        // Each row holds the quote and author written, then the quote and author expected in the
        // fields after a double tap. The first row expects the hyphen inside the quote dropped and
        // the double space in the author reduced to one. The third keeps the hyphen inside the
        // author.
        String[][] cases = {{"Be-bold", "Ann Lee Ross", "Bebold", "Ann Lee Ross"}, {"No author", "", "No author", ""},
                {"Be bold", "Jean-Paul Sartre", "Be bold", "Jean-Paul Sartre"}};
        for (String[] c : cases) {
            editor.findViewById(R.id.menu_pick_quote).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            write(editor, c[0], c[1]);
            // Double taps near character 2 of the shown text, inside the quote.
            float[] at = Screens.pointOf(quote, 2);
            Screens.doubleTap(quote, at[0], at[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], text(editor, R.id.edtEditQuote));
            assertEquals(c[3], text(editor, R.id.edtEditAuthor));
            editor.findViewById(R.id.ivCloseQuoteFragment).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // When the text is set directly, the author marker on the same line moves onto its own
        // line, while the hyphen in well-known stays where it is.
        editor.setQuoteText(" A well-known fact -Ann_Lee");
        assertEquals("the hyphenated word stays in place", " A well-known fact \n-Ann_Lee", quote.getText().toString());
        float[] at = Screens.pointOf(quote, 2);
        Screens.doubleTap(quote, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idle();
        // Parsed back, the underscore in the author becomes a space again and the spaces around
        // the quote are trimmed.
        assertEquals("A well-known fact", text(editor, R.id.edtEditQuote));
        assertEquals("Ann Lee", text(editor, R.id.edtEditAuthor));
    }

    @Test
    public void quoteListPickReturnsToTheEditorFields() throws Exception {
        DashboardActivity editor = openQuoteEditor();
        editor.findViewById(R.id.ivListQuoteFragment).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The list opens for result with request code 1234.
        assertEquals(1234, request.requestCode);
        assertEquals(QuotesListActivity.class.getName(), request.intent.getComponent().getClassName());

        QuotesListActivity list = Robolectric.buildActivity(QuotesListActivity.class, request.intent).setup().get();
        // The list's result is fed back to the editor, which fills the quote field with entry 1 of
        // famous_people.
        Intent result = QuotesListTest.pick(list, 4, 1);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);

        assertEquals(editor.getResources().getStringArray(R.array.famous_people)[1], text(editor, R.id.edtEditQuote));
        editor.findViewById(R.id.ivDoneQuoteFragment).performClick();
        String author = editor.getResources().getStringArray(R.array.famous_people_author)[1];
        // Pressing done puts that entry's author, with spaces turned into underscores, at the end
        // of the shown text.
        assertTrue(text(editor, R.id.mytv).endsWith("\n-" + author.replace(' ', '_')));
    }
}
