/*
 * Inflates every layout in R.layout under the app theme, using the plain inflater for merge roots
 * and DataBindingUtil otherwise. For each layout that produces a binding, it reads the binding's
 * public instance fields by reflection and records any that are null, along with any exception or
 * error thrown while inflating. A single assertion then reports every failure together and
 * requires that more than 150 layouts produced a binding.
 */
package online.melviza.music.player.local.player.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Every layout inflates; each one the app's mapper knows gives its binding with every view bound. */
    @Test
    public void everyLayoutInflatesAndBindsItsViews() throws Exception {
        // Inflating under AppTheme lets layouts resolve theme attributes instead of failing on
        // them.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        // The R.layout constants are static, so getInt(null) reads each layout id.
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            String name = layout.getName();
            try {
                // Each layout gets a new parent, so views never pile up from one layout to the
                // next.
                FrameLayout parent = new FrameLayout(context);
                ViewDataBinding binding;
                // LayoutInflater rejects a merge root unless it is attached to a parent, so merge
                // layouts take the plain inflate with attachToRoot true and produce no binding.
                if (isMerge(context, id)) {
                    inflater.inflate(id, parent, true);
                    binding = null;
                } else {
                    binding = DataBindingUtil.inflate(inflater, id, parent, false);
                }
                // Layouts with no binding, merge roots included, are skipped and not counted.
                if (binding == null) {
                    continue;
                }
                bound++;
                for (Field field : binding.getClass().getFields()) {
                    // Static fields and the fields Robolectric adds with the __robo prefix are not
                    // views of the layout.
                    if (Modifier.isStatic(field.getModifiers()) || field.getName().startsWith("__robo")) {
                        continue;
                    }
                    Object value = field.get(binding);
                    if (value == null) {
                        failures.add(name + ": " + field.getName() + " is not bound");
                    } else if (value instanceof View) {
                        // A bound view must be an instance of the field's declared type.
                        assertTrue(field.getType().isInstance(value));
                    }
                }
            } catch (Exception | Error e) {
                failures.add(name + ": " + e);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // The floor of 150 stops the test from passing when the scan finds few or no bindings.
        assertTrue(bound > 150);
    }

    /**
     * Steps the parser past prolog events to the first start tag and reports whether it is merge.
     * A document with no start tag reaches END_DOCUMENT, where getName gives null and the result
     * is false.
     */
    private static boolean isMerge(ContextThemeWrapper context, int id) throws Exception {
        android.content.res.XmlResourceParser parser = context.getResources().getLayout(id);
        int type;
        while ((type = parser.next()) != org.xmlpull.v1.XmlPullParser.START_TAG
                && type != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            // skip to the root
        }
        return "merge".equals(parser.getName());
    }
}
