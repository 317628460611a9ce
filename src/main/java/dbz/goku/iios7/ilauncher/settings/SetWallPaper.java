/*
 * Builds a wallpaper settings screen in code: a title bar, two wallpaper preview tiles side by
 * side, and one or two buttons at the bottom. Tapping a tile records its choice in the static
 * selectedWallpaper through Wallpaper1Listener or Wallpaper2Listener. The buttons hand off to
 * SetWallpaperListener or SystemWallpaperListener, which store the choice under "WALLPAPER" and
 * close the activity. The system wallpaper button is only shown on Jelly Bean and later.
 */
package dbz.goku.iios7.ilauncher.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.R;

/**
 * Set wallpaper activity
 * (system wallpaper option available for Jelly Bean onward)
 */
public class SetWallPaper extends Activity {
    /**
     * This value is shared with every listener in this package. Because it is static, it keeps its
     * value across launches of this activity within the same process, so a choice made on an
     * earlier visit still counts as selected.
     */
    public static String selectedWallpaper = null;
    int sc_w, sc_h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildLayout(this));
    }

    private RelativeLayout buildLayout(Context context) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.sc_w = size.x;
        this.sc_h = size.y;
        // Padding unit derived from the screen width; every size below scales with the width. For
        // example, a 720-pixel-wide screen gives p = 48, a 90-pixel title bar and 360 by 540
        // tiles.
        int p = sc_w / 15;

        RelativeLayout wallPaperLayout = new RelativeLayout(context);
        wallPaperLayout.setLayoutParams(new RelativeLayout.LayoutParams(sc_w, sc_h));
        wallPaperLayout.setBackgroundColor(Color.WHITE);

        LinearLayout titleParent = new LinearLayout(context);
        titleParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sc_w / 8));
        wallPaperLayout.addView(titleParent);
        titleParent.setBackgroundColor(Color.parseColor("#D7D7D7"));
        titleParent.setGravity(Gravity.CENTER);
        titleParent.setX(0);
        titleParent.setY(0);

        TextView titleText = new TextView(context);
        titleText.setText("Wallpaper");
        titleParent.addView(titleText);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(15);

        LinearLayout LL = new LinearLayout(context);
        // Left tile: half the screen wide and three quarters of the width tall, moved down by the
        // title bar height so it starts just below the bar.
        LL.setLayoutParams(new LinearLayout.LayoutParams(sc_w / 2, (sc_w / 2) + (sc_w / 4)));
        LL.setY(sc_w / 8);
        LL.setPadding(p, p, p, p);
        wallPaperLayout.addView(LL);
        ImageView wallImage1 = new ImageView(context);
        wallImage1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LL.addView(wallImage1);
        wallImage1.setImageResource(R.drawable.wallpaper1);

        LinearLayout LL2 = new LinearLayout(context);
        LL2.setLayoutParams(new LinearLayout.LayoutParams(sc_w / 2, (sc_w / 2) + (sc_w / 4)));
        // Right tile: the same size, shifted right by half the width so it sits beside the left
        // tile.
        LL2.setX(sc_w / 2);
        LL2.setY(sc_w / 8);
        wallPaperLayout.addView(LL2);
        LL2.setPadding(p, p, p, p);
        ImageView wallImage2 = new ImageView(context);
        wallImage2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LL2.addView(wallImage2);
        wallImage2.setImageResource(R.drawable.wallpaper2);

        // Interact for selecting wallpaper
        wallImage1.setOnClickListener(new Wallpaper1Listener(this, wallImage2, wallImage1));
        // Each listener gets the other tile first and the tapped tile second. A tap therefore
        // clears the other tile's highlight and puts it on the tapped one; swapping the arguments
        // would highlight the wrong tile.
        wallImage2.setOnClickListener(new Wallpaper2Listener(this, wallImage1, wallImage2));
        Button setWallPaper = new Button(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        // Both buttons are anchored at the bottom center. When the system button is also shown, it
        // sits at margin p, so this button is raised to 4p to clear it, e.g. 192 pixels against 48
        // on a 720-pixel-wide screen. Below Jelly Bean, this button takes the bottom slot itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rlp.setMargins(0, 0, 0, p * 4);
        else
            rlp.setMargins(0, 0, 0, p);
        setWallPaper.setLayoutParams(rlp);
        setWallPaper.setBackgroundResource(R.drawable.wallpaper_selected);
        setWallPaper.setText("Set wallpaper");
        wallPaperLayout.addView(setWallPaper);
        setWallPaper.setOnClickListener(new SetWallpaperListener(this));

        // Use android system wallpaper option
        Button useSystemDefault = new Button(context);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        rlp2.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        rlp2.setMargins(0, 0, 0, p);
        useSystemDefault.setLayoutParams(rlp2);
        useSystemDefault.setBackgroundResource(R.drawable.wallpaper_selected);
        useSystemDefault.setText("Use System wallpaper");

        // Below Jelly Bean, the button is built and given a listener but never added to the
        // layout, so it cannot be tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            wallPaperLayout.addView(useSystemDefault);
        useSystemDefault.setOnClickListener(new SystemWallpaperListener(this));
        return wallPaperLayout;
    }
}
