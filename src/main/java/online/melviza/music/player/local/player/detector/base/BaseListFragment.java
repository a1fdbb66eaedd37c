/*
 * Builds its whole view tree in code, with no layout resource: a white vertical column holding the
 * toolbar and a body frame, wrapped in a DragLayout that takes the column as its sliding content.
 * The adapter is made with the fragment and outlives its views. The toolbar, loadingView and
 * errorView exist only once onCreateView has run, so getToolbar and the show and hide methods must
 * wait until then. Subclasses fill the list through getAdapter and switch the loading and message
 * overlays themselves; nothing here hides one overlay when the other shows.
 */
package online.melviza.music.player.local.player.detector.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import online.melviza.music.player.local.player.detector.base.widget.DragLayout;

/**
 * A list screen of the diagnostics: a toolbar over a list, with a loading and an error or empty
 * view. Swiping the screen away from the left edge closes its activity.
 */
public class BaseListFragment extends Fragment {

    /**
     * Created once per fragment instance and set on each new RecyclerView, so rows set before or
     * between view creations carry over into the new list.
     */
    private final RecyclerAdapter adapter = new RecyclerAdapter();
    /**
     * Null until onCreateView runs, and so is what getToolbar returns before then.
     */
    private Toolbar toolbar;
    private ProgressBar loadingView;
    private TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        toolbar = new Toolbar(context);
        content.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list and both overlays share one frame, so the loading and message views draw
        // centred on top of the list instead of replacing it.
        FrameLayout body = new FrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        body.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        // Both overlays start hidden, and callers show them explicitly.
        loadingView.setVisibility(View.GONE);
        body.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setVisibility(View.GONE);
        body.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A height of 0 with weight 1 lets the body take all the height left under the toolbar.
        content.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // On dismiss, the DragLayout finishes the host activity unless the activity is already
        // finishing, so a repeated dismiss does nothing more.
        DragLayout root = new DragLayout(context);
        root.attachSlide(new DragLayout.SlideListener() {
            @Override
            public void onDismiss() {
                // getActivity returns null once the fragment is detached; the check keeps a late
                // callback from calling finish on null.
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, content);
        return root;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Called once a toolbar menu item has been handled: closes the soft keyboard if it is open.
     */
    protected void onMenuItemHandled() {
        View view = getView();
        // Before onCreateView, or after the view is destroyed, there is no window token to hide
        // the keyboard from.
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A null message shows the empty state.
     */
    public void showError(String message) {
        errorView.setText(message == null ? "No records" : message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }
}
