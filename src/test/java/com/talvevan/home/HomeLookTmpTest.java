package com.talvevan.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.homepage.v3.HomeV3Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLookTmpTest extends AppTestBase {
    static void png(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/w4home-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void dump(View v, int d) {
        StringBuilder l = new StringBuilder();
        for (int i = 0; i < d; i++) l.append("  ");
        l.append(v.getClass().getSimpleName());
        if (v.getVisibility() != View.VISIBLE) l.append(" (hidden)");
        if (v.getId() > 0) { try { l.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException e) { } }
        l.append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) l.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(l);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
    }
    @Test
    public void look() throws Exception {
        Map<String, Object> sw = new HashMap<>();
        sw.put("chatterBox", true); sw.put("garageSale", true); sw.put("property", true);
        FirebaseDatabase.getInstance().getReference("switches/condo1").setValue(sw);
        signIn("user-owner");
        HomeV3Activity home = launch(HomeV3Activity.class);
        for (int i = 0; i < 40; i++) { idle(100); Thread.sleep(30); }
        dump(home.getWindow().getDecorView(), 0);
        png(home.getWindow().getDecorView(), "home");
        ((ViewGroup) home.findViewById(R.id.homepage_bottomBar)).getChildAt(2).performClick();
        for (int i = 0; i < 10; i++) { idle(100); Thread.sleep(30); }
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "plus");
        ShadowDialog.getLatestDialog().dismiss();
        click(home, R.id.homePage_ivCall);
        for (int i = 0; i < 30; i++) { idle(100); Thread.sleep(30); }
        dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "call");
    }
}
