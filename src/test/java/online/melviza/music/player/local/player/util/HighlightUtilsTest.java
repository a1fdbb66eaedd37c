/*
 * Unit-tests HighlightUtils.highlightText under Robolectric. When the query is found, it returns
 * the same text with one colour span and a size span. When there is no match, or the text is
 * empty, it adds no spans.
 */
package online.melviza.music.player.local.player.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighlightUtilsTest {

    @Test
    public void marksTheFirstMatchOfTheQueryInASearchResult() {
        CharSequence text = HighlightUtils.highlightText("Love me love", "love", 40f, Color.RED,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan[] colours = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        AbsoluteSizeSpan[] sizes = spanned.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, colours.length);
        assertEquals(Color.RED, colours[0].getForegroundColor());
        // In "Love me love" the query "love" matches case-sensitively first at index 8, since
        // index 0 holds "Love"; 8 plus its 4 letters puts the end at 12.
        assertEquals(8, spanned.getSpanStart(colours[0]));
        assertEquals(12, spanned.getSpanEnd(colours[0]));
        assertEquals(40, sizes[0].getSize());
        assertEquals("Love me love", text.toString());
    }

    @Test
    public void leavesTextWithoutTheQueryUnmarked() {
        Spanned spanned = (Spanned) HighlightUtils.highlightText("Blue", "red", 40f, Color.RED, 0);
        // Object.class collects spans of every type, so this checks that no span of any kind was
        // added.
        assertEquals(0, spanned.getSpans(0, 4, Object.class).length);
        assertEquals("", HighlightUtils.highlightText("", "red", 40f, Color.RED, 0).toString());
    }
}
