/*
 * Builds a hot-word card inside a given root view: it takes a random selection from a
 * HotWordsResponse and fills the hot_word_layout container with rows of image tiles or coloured
 * text chips. Each tile opens the search URL template with its title filled in. bindData passes
 * the root view to renderCard, which shows either the search box (display mode 2) or an empty
 * title, then uses hasWords to choose between text-only rows and one of the image layouts that
 * addCardRows builds. The image layout number is shared across instances through AppPrefs: it is
 * re-rolled only when the UNLOCK_FINISHED flag reads true, and every render clears that flag. A
 * null response shows an error row instead.
 */
package online.melviza.music.player.local.player.search.lockhotword.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Random;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.net.model.HotWordsResponse;
import online.melviza.music.player.local.player.search.lockhotword.HotWordLoader;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;

public class HotWordCard {

    private boolean enabled;
    private Context context;
    private View rootView;
    private String searchUrl;
    private String searchType = "webpage";
    private int displayMode = 1;
    /**
     * Background colours for text chips, picked by index from randomIndices. Index 0 is the one
     * colour that keeps the chip's own text colour; the others switch the text to white.
     */
    private int[] bgColors = new int[]{R.color.hot_word_text_bg_1, R.color.hot_word_text_bg_2, R.color.hot_word_text_bg_3,
            R.color.hot_word_text_bg_4, R.color.hot_word_text_bg_5, R.color.hot_word_text_bg_6};

    private LayoutInflater inflater;


    /**
     * Only stores its arguments and creates the inflater; nothing is drawn until bindData.
     * searchUrl is a template whose "{query}" part openSearchUrl fills in.
     */
    public HotWordCard(Context context, View rootView, String searchUrl) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootView = rootView;
        this.searchUrl = searchUrl;
    }

    /**
     * Read by renderCard: value 2 shows the search box and any other value shows the title. It
     * must be set before bindData to take effect.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each call clears hot_word_layout and rebuilds it, so it can be called again with fresh data.
     */
    public void bindData(HotWordsResponse response) {
        renderCard(rootView, response);
    }


    private void bindImageItem(ViewGroup container, ImageView imageView, TextView titleView,
                               final HotWordsResponse.HotWord hotWord) {
        // The placeholder shows while Glide loads the cover. 80 is the quality Glide uses when it
        // encodes the bitmap.
        Glide.with(context).load(hotWord.getCoverImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.item_hot_word_holder).encodeQuality(80))
                .into(imageView);
        titleView.setText(hotWord.getTitle());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A word without a title has no query to search, so tapping it does nothing.
                if (hotWord.getTitle() != null) {
                    openSearchUrl(searchUrl, hotWord.getTitle());
                }
            }
        });
    }

    /**
     * Fills one text chip of a two-chip row. diff 1 marks the left chip and any other value the
     * right one. index picks the background from bgColors and must be within 0 to 5.
     */
    private void bindTextItem(RelativeLayout layout, TextView titleView, final HotWordsResponse.HotWord hotWord, int diff, int index) {
        titleView.setText(hotWord.getTitle());

        if (bgColors[index] != R.color.hot_word_text_bg_1) {
            titleView.setTextColor(context.getResources().getColor(android.R.color.white));
        }
        // The chip's background must be a GradientDrawable (a shape), or the cast throws. Only its
        // fill colour changes, so its shape and corners stay.
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        drawable.setColor(context.getResources().getColor(bgColors[index]));
        layout.setBackgroundDrawable(drawable);
        // The weight is the reciprocal of the title length, so a shorter title gets a larger share
        // of the row's spare width: "Pop" gets 1/3 and "Classic rock" gets 1/12. An empty title
        // keeps weight 1.
        float weight = 1.0f;
        int size = hotWord.getTitle().length();
        if (size > 0) {
            weight = 1.0f / size;
        }
        // Half of common_size_8dp. The left chip drops its left margin and the right chip drops
        // its right margin, so the outer edges sit flush and the gap between the two chips is
        // twice this value.
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.common_size_8dp) / 2;
        // The cast holds because the chip is a child of the inflated row, which is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.weight = weight;
        if (diff == 1) {
            params.setMargins(0, margin, margin, margin);
        } else {
            params.setMargins(margin, margin, 0, margin);
        }
        layout.setLayoutParams(params);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchUrl(searchUrl, hotWord.getTitle());
            }
        });
    }

    private void renderCard(View view, HotWordsResponse hotWordsResponse) {
        // Stays null when there is no response, which sends control to the error branch below.
        SparseArray<HotWordsResponse.HotWord> sparseArray = null;
        if (hotWordsResponse != null) {
            sparseArray = HotWordLoader.pickRandomItems(hotWordsResponse.getHotwords());
        }
        final View searchLayout = view.findViewById(R.id.search_box);
        TextView titleView = view.findViewById(R.id.hot_word_card_title);
        LinearLayout linearLayout = view.findViewById(R.id.hot_word_layout);
        // Clearing first lets repeated renders replace the rows instead of adding to them.
        linearLayout.removeAllViews();
        if (sparseArray != null) {

            if (displayMode == 2) {
                searchLayout.setVisibility(View.VISIBLE);
                final EditText editText = searchLayout.findViewById(R.id.scene_search_edit);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // IME_ACTION_UNSPECIFIED has the same value, 0, as IME_NULL, which a
                        // hardware Enter key reports, so Enter also starts a search.
                        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_NEXT) {
                            ActivityNavigator.openSearch(context, editText.getText().toString());
                            return true;
                        }
                        return false;

                    }
                });
                // Tapping anywhere on the box also searches with the current text.
                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openSearch(context, editText.getText().toString());
                    }
                });
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("");
            }
            // If none of the first nine words has a cover image, image tiles would show only
            // placeholders, so the card uses text chips instead.
            boolean isExsit = hasWords(sparseArray);
            boolean isUnLockSucess = AppPrefs.getBoolean3("UNLOCK_FINISHED", false);
            if (!isExsit) {
                // randomIndices(7) returns 8 colour indices, one per chip. The loop below runs for
                // i = 0, 2, 4 and 6 and builds four rows from words 0 to 7, so word 8 is not
                // shown.
                int[] indexValue = randomIndices(7);
                int i = 0;
                while (i + 2 <= 9) {
                    HotWordsResponse.HotWord hotWord1 = sparseArray.get(i);
                    HotWordsResponse.HotWord hotWord2 = sparseArray.get(i + 1);
                    LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_text);
                    RelativeLayout textLayout1 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_one);
                    TextView titleView1 = itemView.findViewById(R.id.hot_word_title_one);
                    bindTextItem(textLayout1, titleView1, hotWord1, 1, indexValue[i]);

                    RelativeLayout textLayout2 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_two);
                    TextView titleView2 = itemView.findViewById(R.id.hot_word_title_two);
                    bindTextItem(textLayout2, titleView2, hotWord2, 2, indexValue[i + 1]);
                    linearLayout.addView(itemView);
                    i += 2;
                }
                // The flag is cleared here because the return skips the clear at the end of the
                // method.
                AppPrefs.putBoolean3("UNLOCK_FINISHED", false);
                return;
            }

            int hotImageType = 0;
            // A true flag re-rolls the layout type to a value from 0 to 3 and saves it. Otherwise
            // the saved type is reused, so the card keeps the same layout across renders until the
            // flag is set again.
            if (isUnLockSucess) {
                Random random = new Random();
                hotImageType = random.nextInt(4);
                AppPrefs.putInt3("HOT_IMAGE_TYPE", hotImageType);
            } else {
                hotImageType = AppPrefs.getInt3("HOT_IMAGE_TYPE", 0);
            }
            addCardRows(hotImageType, sparseArray, linearLayout);
        } else {
            // The error branch hides both header views, so only the error row shows.
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_error);
            linearLayout.addView(itemView);
        }


        // Clearing the flag after each render means a later render reuses HOT_IMAGE_TYPE unless
        // UNLOCK_FINISHED is set to true in between.
        AppPrefs.putBoolean3("UNLOCK_FINISHED", false);

    }


    /**
     * Adds the hot word rows in the layout chosen by hotImageType.
     */
    private void addCardRows(int hotImageType, SparseArray<HotWordsResponse.HotWord> sparseArray, LinearLayout linearLayout) {
        // Type 0 builds three rows of three image tiles from item_hot_word_image. Row i takes
        // words 3i, 3i+1 and 3i+2, covering words 0 to 8 in order.
        if (hotImageType == 0) {
            for (int i = 0; i < 3; i++) {
                LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_image);
                HotWordsResponse.HotWord hotWord1 = sparseArray.get(i * 3);
                HotWordsResponse.HotWord hotWord2 = sparseArray.get(i * 3 + 1);
                HotWordsResponse.HotWord hotWord3 = sparseArray.get(i * 3 + 2);

                LinearLayout layoutOne = itemView.findViewById(R.id.hot_word_layout_one);
                ImageView titleImageViewOne = itemView.findViewById(R.id.hot_word_image_one);
                TextView titleOne = itemView.findViewById(R.id.hot_word_title_one);
                bindImageItem(layoutOne, titleImageViewOne, titleOne, hotWord1);

                LinearLayout layoutTwo = itemView.findViewById(R.id.hot_word_layout_two);
                ImageView titleImageViewTwo = itemView.findViewById(R.id.hot_word_image_two);
                TextView titleTwo = itemView.findViewById(R.id.hot_word_title_two);
                bindImageItem(layoutTwo, titleImageViewTwo, titleTwo, hotWord2);

                LinearLayout layoutThree = itemView.findViewById(R.id.hot_word_layout_three);
                ImageView titleImageViewThree = itemView.findViewById(R.id.hot_word_image_three);
                TextView titleThree = itemView.findViewById(R.id.hot_word_title_three);
                bindImageItem(layoutThree, titleImageViewThree, titleThree, hotWord3);
                linearLayout.addView(itemView);
            }
        } else if (hotImageType == 1) {
            //9个金刚区
            for (int i = 0; i < 3; i++) {
                // Type 1 uses the same 3 × 3 order of words as type 0, but with
                // item_hot_word_image_one rows, whose tiles are FrameLayouts.
                ConstraintLayout itemView = (ConstraintLayout) inflateLayout(R.layout.item_hot_word_image_one);
                HotWordsResponse.HotWord hotWord1 = sparseArray.get(i * 3);
                HotWordsResponse.HotWord hotWord2 = sparseArray.get(i * 3 + 1);
                HotWordsResponse.HotWord hotWord3 = sparseArray.get(i * 3 + 2);

                FrameLayout layoutOne = itemView.findViewById(R.id.hot_word_layout_one);
                ImageView titleImageViewOne = itemView.findViewById(R.id.hot_word_image_one);
                TextView titleOne = itemView.findViewById(R.id.hot_word_title_one);
                bindImageItem(layoutOne, titleImageViewOne, titleOne, hotWord1);

                FrameLayout layoutTwo = itemView.findViewById(R.id.hot_word_layout_two);
                ImageView titleImageViewTwo = itemView.findViewById(R.id.hot_word_image_two);
                TextView titleTwo = itemView.findViewById(R.id.hot_word_title_two);
                bindImageItem(layoutTwo, titleImageViewTwo, titleTwo, hotWord2);

                FrameLayout layoutThree = itemView.findViewById(R.id.hot_word_layout_three);
                ImageView titleImageViewThree = itemView.findViewById(R.id.hot_word_image_three);
                TextView titleThree = itemView.findViewById(R.id.hot_word_title_three);
                bindImageItem(layoutThree, titleImageViewThree, titleThree, hotWord3);

                linearLayout.addView(itemView);
            }
        } else if (hotImageType != 2) {
            //大头图
            for (int i = 0; i < 1; i++) {
                // Type 3, and any value outside 0 to 3, gets one image row with words 0 to 2,
                // followed by text rows.
                LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_image);
                HotWordsResponse.HotWord hotWord1 = sparseArray.get(i * 3);
                HotWordsResponse.HotWord hotWord2 = sparseArray.get(i * 3 + 1);
                HotWordsResponse.HotWord hotWord3 = sparseArray.get(i * 3 + 2);

                LinearLayout layoutOne = itemView.findViewById(R.id.hot_word_layout_one);
                ImageView titleImageViewOne = itemView.findViewById(R.id.hot_word_image_one);
                TextView titleOne = itemView.findViewById(R.id.hot_word_title_one);
                bindImageItem(layoutOne, titleImageViewOne, titleOne, hotWord1);

                LinearLayout layoutTwo = itemView.findViewById(R.id.hot_word_layout_two);
                ImageView titleImageViewTwo = itemView.findViewById(R.id.hot_word_image_two);
                TextView titleTwo = itemView.findViewById(R.id.hot_word_title_two);
                bindImageItem(layoutTwo, titleImageViewTwo, titleTwo, hotWord2);

                LinearLayout layoutThree = itemView.findViewById(R.id.hot_word_layout_three);
                ImageView titleImageViewThree = itemView.findViewById(R.id.hot_word_image_three);
                TextView titleThree = itemView.findViewById(R.id.hot_word_title_three);
                bindImageItem(layoutThree, titleImageViewThree, titleThree, hotWord3);
                linearLayout.addView(itemView);
            }

            // The text loop steps i by 3 over 0, 3 and 6. The rows therefore pair words (0,1),
            // (3,4) and (6,7) and take colours indexValue[0,1], [3,4] and [6,7]. Words 0 and 1
            // appear both as images and as text. Slots 3 and 4 come from two different
            // randomIndices pairs, so that row's chips can both get colour 0 or both get a
            // non-zero colour.
            int[] indexValue = randomIndices(7);
            int i = 0;
            while (i + 3 <= 9) {
                HotWordsResponse.HotWord hotWord1 = sparseArray.get(i);
                HotWordsResponse.HotWord hotWord2 = sparseArray.get(i + 1);
                LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_text);
                RelativeLayout textLayout1 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_one);
                TextView titleView1 = itemView.findViewById(R.id.hot_word_title_one);
                bindTextItem(textLayout1, titleView1, hotWord1, 1, indexValue[i]);

                RelativeLayout textLayout2 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_two);
                TextView titleView2 = itemView.findViewById(R.id.hot_word_title_two);
                bindTextItem(textLayout2, titleView2, hotWord2, 2, indexValue[i + 1]);
                linearLayout.addView(itemView);
                i += 3;
            }
        } else {
            // Type 2 builds two rows. The first is a two-tile item_hot_word_image_two row with
            // words 0 and 1. The second, for i = 1, is a four-tile item_hot_word_image_three row
            // with words 3, 4, 5 and 6. Word 2 is not shown.
            for (int i = 0; i < 2; i++) {
                HotWordsResponse.HotWord hotWord1 = sparseArray.get(i * 3);
                HotWordsResponse.HotWord hotWord2 = sparseArray.get(i * 3 + 1);

                if (i == 0) {
                    LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_image_two);
                    RelativeLayout imageLayou1 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_one);
                    ImageView imageView1 = (ImageView) itemView.findViewById(R.id.hot_word_image_one);
                    TextView textView1 = (TextView) itemView.findViewById(R.id.hot_word_title_one);
                    bindImageItem(imageLayou1, imageView1, textView1, hotWord1);

                    RelativeLayout imageLayou2 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_two);
                    ImageView imageView2 = (ImageView) itemView.findViewById(R.id.hot_word_image_two);
                    TextView textView2 = (TextView) itemView.findViewById(R.id.hot_word_title_two);
                    bindImageItem(imageLayou2, imageView2, textView2, hotWord2);

                    linearLayout.addView(itemView);
                } else {
                    HotWordsResponse.HotWord hotWord3 = sparseArray.get(i * 3 + 2);
                    HotWordsResponse.HotWord hotWord4 = sparseArray.get(i * 3 + 3);

                    LinearLayout itemView = (LinearLayout) inflateLayout(R.layout.item_hot_word_image_three);
                    RelativeLayout imageLayou1 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_one);
                    ImageView imageView1 = (ImageView) itemView.findViewById(R.id.hot_word_image_one);
                    TextView textView1 = (TextView) itemView.findViewById(R.id.hot_word_title_one);
                    bindImageItem(imageLayou1, imageView1, textView1, hotWord1);

                    RelativeLayout imageLayou2 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_two);
                    ImageView imageView2 = (ImageView) itemView.findViewById(R.id.hot_word_image_two);
                    TextView textView2 = (TextView) itemView.findViewById(R.id.hot_word_title_two);
                    bindImageItem(imageLayou2, imageView2, textView2, hotWord2);

                    RelativeLayout imageLayou3 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_three);
                    ImageView imageView3 = (ImageView) itemView.findViewById(R.id.hot_word_image_three);
                    TextView textView3 = (TextView) itemView.findViewById(R.id.hot_word_title_three);
                    bindImageItem(imageLayou3, imageView3, textView3, hotWord3);

                    RelativeLayout imageLayou4 = (RelativeLayout) itemView.findViewById(R.id.hot_word_layout_four);
                    ImageView imageView4 = (ImageView) itemView.findViewById(R.id.hot_word_image_four);
                    TextView textView4 = (TextView) itemView.findViewById(R.id.hot_word_title_four);
                    bindImageItem(imageLayou4, imageView4, textView4, hotWord4);

                    linearLayout.addView(itemView);

                }
            }
        }

    }


    /**
     * Whether any of the first nine hot words has a cover image.
     */
    private boolean hasWords(SparseArray<HotWordsResponse.HotWord> sparseArray) {
        // Stops at the first word with a non-empty cover URL. Each of the keys 0 to 8 must hold a
        // word, since SparseArray.get returns null for a missing key.
        boolean isHas = false;
        for (int i = 0; i < 9; i++) {
            HotWordsResponse.HotWord hotWord = sparseArray.get(i);
            if (!TextUtils.isEmpty(hotWord.getCoverImageUrl())) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Every "{query}" in the template is replaced by the URL-encoded keyword. A
     * null or empty keyword becomes an empty string.
     */
    public void openSearchUrl(String classicSearch, String keyword) {
        // For example, a template ending in q={query} with the keyword "lo fi" becomes q=lo%20fi.
        Uri searchUri = Uri.parse(classicSearch.replace("{query}", TextUtils.isEmpty(keyword) ? "" : Uri.encode(keyword)));
        ActivityNavigator.openUri(this.context.getApplicationContext(), searchUri);
    }

    private View inflateLayout(int id) {
        // With no parent passed, the root element's layout_ attributes are dropped, and addView
        // then gives each row linearLayout's default layout params.
        return inflater.inflate(id, null);
    }


    /**
     * Returns count + 1 colour indices into bgColors, filled in pairs. Each pair holds 0 and a
     * non-zero index that no earlier pair used, in random order. With count 7 the array has 8
     * slots, and the loop runs for j = 0, 2, 4 and 6, using four of the five non-zero indices; one
     * possible result is {0, 3, 5, 0, 0, 1, 4, 0}. count + 1 must not exceed 10, since only five
     * non-zero indices exist.
     */
    @SuppressLint("UseValueOf")
    private int[] randomIndices(int count) {
        int[] results = new int[count + 1];
        int[] values = new int[2];
        boolean[] nIndices = new boolean[bgColors.length];
        int j = 0;
        while (j + 2 <= results.length) {
            Random random = new Random();
            int newIndex = random.nextInt(bgColors.length);
            // Rejecting 0 and already-taken indices gives each pair one distinct non-zero colour.
            while (newIndex == 0 || nIndices[newIndex]) {
                newIndex = random.nextInt(bgColors.length);
            }
            nIndices[newIndex] = true;
            values[0] = newIndex;
            values[1] = 0;
            // Decides which slot of the pair gets the colour and which gets 0.
            int index = new Random().nextInt(values.length);
            results[j] = values[index];
            if (index == 0) {
                results[++j] = values[index + 1];
            } else {
                results[++j] = values[index - 1];
            }

            j++;
        }
        return results;
    }


}
