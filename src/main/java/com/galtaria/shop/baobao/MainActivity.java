/*
 * Hosts the four main tabs. A RadioGroup picks which fragment fills main_content. The fragments
 * are built once, when the activity is built. A change of checked button looks up the fragment by
 * the button's position and swaps it in with a fragment transaction.
 */
package com.galtaria.shop.baobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The array order must match the order of the buttons inside main_tabs, because buttons are
     * matched to fragments by child index, not by id.
     */
    private final Fragment[] tabs = { MainHomeFragment.newInstance(), MainEarthFragment.newInstance(),
            MainMoreFragment.newInstance(), MainPersonalFragment.newInstance() };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        RadioGroup tabBar = (RadioGroup) findViewById(R.id.main_tabs);
        tabBar.setOnCheckedChangeListener(this);
        // This draws the initially checked tab without waiting for a click, so the layout must
        // have a button checked at start.
        onCheckedChanged(tabBar, tabBar.getCheckedRadioButtonId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: checking the third button gives index 2, so the MainMoreFragment is shown.
        // commit() runs later on the main looper, which is why the tests idle the looper after
        // each click.
        Fragment tab = tabs[group.indexOfChild(group.findViewById(checkedId))];
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tab).commit();
    }
}
