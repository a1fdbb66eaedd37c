/*
 * Rating prompt built on DialogBuilder. If enough total play time has been stored, it shows a
 * time-based message with the minutes highlighted. It then plays a spring animation that pops a
 * marker across the rating bar and fills the stars one by one, up to five. Pressing commit sends
 * high ratings, or any tap made while the animation is still visible, to the app's store page and
 * marks the app as already rated. Other ratings open a feedback email. In both cases it logs the
 * choice and closes.
 */
package online.melviza.music.player.local.player.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.DialogBuilder;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.EmailUtil;
import online.melviza.music.player.local.player.util.HighlightUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class RateDialog extends DialogBuilder {
    private float rating;
    private RatingBar ratingBar;
    /**
     * Counts finished animation steps; each step sets the rating bar to this count.
     */
    private int animatedStars = 0;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.settings_score_layout, null);
        TextView contentTxt = contentView.findViewById(R.id.rate_dialog_content_txt);
        // The stored play time is in milliseconds and is cut to whole minutes by integer division:
        // 2,760,000 ms gives 46 and shows the timed text, while 2,699,999 ms gives 44 and keeps
        // the layout's default text.
        int minutes = (int) (AppPrefs.getLong2("PREFS_KEY_MUSIC_PLAY_TIME", 0L) / 1000 / 60);
        if(minutes >= 45) {
            String minUnit = context.getString(R.string.minutes, minutes);
            String timeContent = context.getString(R.string.rate_dialog_time_content, minUnit);
            // Only the minutes substring is enlarged and coloured within the full message.
            CharSequence highlighted = HighlightUtils.highlightText(timeContent, minUnit,
                    context.getResources().getDimensionPixelSize(R.dimen.rate_dialog_mins_txt_size),
                    Color.parseColor("#ffdc27"), 34);
            contentTxt.setText(highlighted);
        }

        ratingBar = contentView.findViewById(R.id.ratingBar);
        View animView = contentView.findViewById(R.id.iv_rating_anim);
        animateStars(animView);
        View commit = contentView.findViewById(R.id.commit);
        // Starts from the bar's initial value; after that the listener keeps the field in step
        // with the bar.
        rating = ratingBar.getRating();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean b) {
                rating = value;
                // Commit is enabled only while the rating is above zero.
                commit.setEnabled(rating > 0);
            }
        });

        contentView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Good ratings (or a skipped star animation) go to the store, the rest to feedback mail
                if (rating >= 4 || animView.getVisibility() == View.VISIBLE) {
                    ActivityNavigator.openPlayStore(getAppContext(), getAppContext().getPackageName());
                    AppPrefs.putBoolean3("already_score", true);
                } else {
                    EmailUtil.sendEmail(getAppContext(), "feedback@app.example");
                }

                // The third event's label depends on the same 45-minute test that chose the
                // message, so the two message variants can be compared.
                AnalyticsHelper.trackKeyValue(getAppContext(), "五星好评", "点击入口", "五星好评跳转按钮点击次数");
                AnalyticsHelper.trackKeyValue(getAppContext(), "五星好评星分布", "点击入口", rating + "星");
                AnalyticsHelper.trackKeyValue(getAppContext(), "五星好评", "点击入口", minutes >= 45 ? "文案2OK点击" : "文案1OK点击");
                dialog.dismiss();
            }
        });

        // Android requires window features to be requested before the dialog's content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            int screenWidth = ScreenMetrics.getScreenWidth();
            // 80 percent of the screen width, truncated: 1080 px gives a dialog 864 px wide.
            int dialogWidth = (int) (screenWidth * 0.8);
            layoutParams.width = dialogWidth;
            dialog.getWindow().setAttributes(layoutParams);
        }
        return contentView;
    }

    /**
     * Springs the view's scale from 1 to 1.5 on both axes with stiffness 200 and damping 0.5. The
     * two springs run side by side, but only the X spring has an end listener, so it alone moves
     * the sequence on.
     */
    private void animateStars(final View view) {
        android.support.animation.SpringAnimation dx = new android.support.animation.SpringAnimation(view, android.support.animation.SpringAnimation.SCALE_X, 1.5F);
        android.support.animation.SpringAnimation dy = new android.support.animation.SpringAnimation(view, android.support.animation.SpringAnimation.SCALE_Y, 1.5F);
        dx.getSpring().setStiffness(200f);
        dx.getSpring().setDampingRatio(0.5f);
        dx.setStartValue(1f);
        dx.addEndListener(new android.support.animation.DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(android.support.animation.DynamicAnimation animation, boolean b, float value, float velocity) {
                // Moves the marker one view-width to the right and resets its scale, so the next
                // step starts over the next star.
                view.setTranslationX(view.getTranslationX() + view.getWidth());
                view.setScaleX(1f);
                view.setScaleY(1f);
                animatedStars++;
                ratingBar.setRating(animatedStars);
                // This runs five times in all. The counter goes 1, 2, 3, 4, 5, with the rating set
                // each time, and after the fifth step 5 <= 4 fails, so the marker is hidden with
                // the bar at five stars.
                if (animatedStars <= 4) {
                    animateStars(view);
                } else {
                    view.setVisibility(View.GONE);
                }

            }
        });
        // The Y spring uses the same settings as the X spring so both axes scale together.
        dy.getSpring().setStiffness(200f);
        dy.getSpring().setDampingRatio(0.5f);
        dy.setStartValue(1f);

        dx.start();
        dy.start();
    }

    /**
     * Uses the application context for the store, email and analytics calls made from the commit
     * handler.
     */
    private Context getAppContext() {
        return context.getApplicationContext();
    }

    /**
     * Shares the QuitDialog style with the other dialogs.
     */
    @Override
    protected int getTheme() {
        return R.style.QuitDialog;
    }
}
