/*
 * Main activity that shows Fragment_A in homeTabContent and warns on creation when the
 * floating-window permission is off. Two back presses within two seconds close the app.
 */
package com.velvadex.protectyoureye.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velvadex.protectyoureye.R;
import com.velvadex.protectyoureye.base.BaseActivity;
import com.velvadex.protectyoureye.util.AlterWindowUtil;

public class HomeActivity extends BaseActivity {

    /**
     * Set to 0 at the start, so the first back press always shows the hint.
     */
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        askForPermission();


        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment_A fragment_a = new Fragment_A();
        transaction.add(R.id.homeTabContent, fragment_a);
        transaction.commit();


    }

    public void askForPermission() {
        if (!AlterWindowUtil.isFloatWindowOpAllowed(HomeActivity.this)) {
            // The dialog only informs; its button has no listener and simply dismisses it.
            new AlertDialog.Builder(HomeActivity.this).setTitle("提示").setMessage("检测到悬浮窗权限未开启，为了您有更好的体验，请前往开启")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            // E.g. a hint at 10.0 s followed by a press at 11.5 s closes the app, while one at
            // 12.5 s shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                closeApplication();
            }
            // Every back key-down is consumed, so default handling never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
