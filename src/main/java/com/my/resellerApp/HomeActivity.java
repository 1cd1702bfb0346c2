/*
 * Hosts three fragment pages in a ViewPager and keeps the bottom navigation and the pager on the
 * same page in both directions. Tapping a menu item moves the pager. Swiping a page updates the
 * menu through changeBottomNavigationItem with the listener detached, so the two do not set each
 * other in a loop. Page index 0, 1 and 2 map to home, history and setting, and this order must
 * match the list built in PageAdapter. A static activity reference lets other screens close this
 * one, and a "history" click_action extra opens it on the history page.
 */
package com.my.resellerApp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.my.resellerApp.fragments.home.FragmentHome_History;
import com.my.resellerApp.fragments.home.FragmentHome_QuickTopUp;
import com.my.resellerApp.fragments.home.FragmentHome_Setting;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so callers must check it for null before use.
     */
    public static HomeActivity activity;
    private BottomNavigationView bottomNavigationView;
    public static final int MENU_ID_HISTORY = R.id.btn_bottom_history;
    public static final int MENU_ID_HOME = R.id.btn_bottom_home;
    public static final int MENU_ID_SETTING = R.id.btn_bottom_setting;
    private ViewPager vp;
    private PageAdapter pageAdapter;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        activity = this;
        context = this;

        init();
    }

    private void init() {
                 bottomNavigationView = findViewById(R.id.bottom_navigation);
         vp = findViewById(R.id.vp);
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        vp.setAdapter(pageAdapter);


        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
        // The listener is attached first, so this selection also runs it and moves the pager to
        // page 0.
        bottomNavigationView.setSelectedItemId(MENU_ID_HOME);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Mirrors the listener's mapping. Passing false keeps the listener from calling
                // setCurrentItem again for the page just selected.
                switch (position){
                    case 0:
                        changeBottomNavigationItem(HomeActivity.MENU_ID_HOME,false);
                        break;

                    case 1:
                        changeBottomNavigationItem(HomeActivity.MENU_ID_HISTORY,false);
                        break;

                    case 2:
                        changeBottomNavigationItem(HomeActivity.MENU_ID_SETTING,false);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Runs after the pager and listeners are set up, so moving to page 1 fires onPageSelected
        // and highlights History. "HISTORY" also matches because of equalsIgnoreCase; any other
        // value stays on home.
        try{
            Intent intent = getIntent();
            String click_action = intent.getStringExtra("click_action");
            if (click_action != null){
                if (click_action.equalsIgnoreCase("history")){
                    vp.setCurrentItem(1);
                }
            }

        }catch (Exception e){

        }

    }

   /**
    * Goes through the listener, so unlike changeBottomNavigationItem with false, the pager follows
    * the new selection.
    */
   public void showBottomMenuSelect(int id){
        this.bottomNavigationView.setSelectedItemId(id);
   }

    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case MENU_ID_HOME:
                    vp.setCurrentItem(0);
                    break;
                case MENU_ID_HISTORY:
                    vp.setCurrentItem(1);
                    break;
                case MENU_ID_SETTING:
                    vp.setCurrentItem(2);

                    break;
            }

            // Returning true tells the view to show the item as selected, even for an id not
            // matched above.
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry the activity closes directly instead of popping that
        // entry; otherwise default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three fragments are created once in the constructor; getItem hands out those same
     * instances rather than new ones.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<Fragment> list = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
            list.add(new FragmentHome_QuickTopUp());
            list.add(new FragmentHome_History());
           list.add(new FragmentHome_Setting());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = list.get(position);
            // Each call gives the fragment a new, empty argument bundle, so fragments get nothing
            // from the pager.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, set by the constructor.
            return list.size();
        }
    }




    // when not active, the selection is changed without firing the listener
    public void changeBottomNavigationItem(int id, boolean active){
            // The null check allows calls before init has found the view.
            if(this.bottomNavigationView != null){
                if(active) {
                    this.bottomNavigationView.setSelectedItemId(id);
                }else{
                    this.bottomNavigationView.setOnNavigationItemSelectedListener(null);
                    this.bottomNavigationView.setSelectedItemId(id);
                    this.bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

                }
            }
    }





}
