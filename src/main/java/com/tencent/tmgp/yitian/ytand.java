/*
 * An activity that starts NotificationService and shows a single button; tapping it opens the game
 * portal through GamePortalApi for this app's package.
 */
package com.tencent.tmgp.yitian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.qqgame.gameportal.GamePortalApi;

public class ytand extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is started each time onCreate runs.
        startService(new Intent(this, NotificationService.class));

        Button portal = new Button(this);
        portal.setText("访问手机QQ游戏门户");
        portal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's package name to the portal call.
                GamePortalApi.startPortal(ytand.this, getPackageName());
            }
        });
        setContentView(portal);
    }
}
