/*
 * Full-screen viewer for the widget preview selected by the "wiget_trans_key" extra, where keys 1,
 * 2 and 3 map to three mipmaps. On Lollipop and later it enters with a 500 ms explode transition.
 * It also names the image with the key, so the shared element from WidgetFragment lands on it.
 * Tapping the image acts as back.
 */
package online.melviza.music.player.local.player.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import online.offline.music.player.free.music.R;

public class WidgetImgActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition explode = TransitionInflater.from(this).inflateTransition(android.R.transition.explode).setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        setContentView(R.layout.activity_widget_img);
        String key = getIntent().getStringExtra("wiget_trans_key");
        ImageView imageView = findViewById(R.id.image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null key falls back to an empty transition name.
            imageView.setTransitionName(key == null ? "" : key);
        }
        // Stays 0 for any key other than 1, 2 or 3.
        int imgId = 0;
        if (key.equalsIgnoreCase("1"))
            imgId = R.mipmap.widget_img1;
        else if (key.equalsIgnoreCase("2"))
            imgId = R.mipmap.widget_img2;
        else if (key.equalsIgnoreCase("3"))
            imgId = R.mipmap.widget_img3;

        imageView.setImageResource(imgId);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //finish()的时候使用finishAfterTransition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the activity closes by running its shared-element return
            // transition.
            finishAfterTransition();
        }
    }
}
